/*
 * An empty interface that the task monitor holds as its callback.
 */
package cn.bd.lolmobilebox;

public interface TaskObserver {
}
