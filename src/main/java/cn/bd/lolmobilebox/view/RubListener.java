/*
 * Empty public interface with no methods or constants.
 */
package cn.bd.lolmobilebox.view;

public interface RubListener {

}
