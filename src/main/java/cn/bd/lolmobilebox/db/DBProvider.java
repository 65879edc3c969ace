/*
 * Concrete subclass of ADBProvider with no members of its own.
 */
package cn.bd.lolmobilebox.db;

import cn.bd.lolmobilebox.lib.store.ADBProvider;

public class DBProvider extends ADBProvider {
}
