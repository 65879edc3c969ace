/*
 * Empty package-private interface with no methods or constants.
 */
package cn.bd.lolmobilebox.view;

interface Sentinel {
}
