package cn.bd.lolmobilebox;

/**
 * 存储数据的的方式
 * <br>SharedPreference:
 * <br>未加密的properties文件
 */
enum StorageMode {
	/**
	 * The declaration order matters for getValue, where preference falls through to file for types
	 * it does not handle.
	 */
	preference, file
}
