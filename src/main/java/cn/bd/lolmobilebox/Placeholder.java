/*
 * An empty public final class with no members and no behaviour.
 */
package cn.bd.lolmobilebox;

public final class Placeholder {
}
