/*
 * Writes a download into a file starting at a given byte offset, so a partial file can be
 * continued.
 */
package cn.bd.lolmobilebox.update;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 用于分段写入文件
 */
public final class PartFileWriter {
	private RandomAccessFile file;
	private String filePath;
	private long offset;

	public PartFileWriter(String filePath, long offset) {
		this.filePath = filePath;
		this.offset = offset;
	}

	/**
	 * 以追加的方式写入字节数组
	 * 
	 * @param data
	 *            数据
	 * @param number
	 *            欲写入字节数
	 * @return 写入成功返回true, 失败返回false
	 */
	public final boolean write(byte[] data, int number) {
		// The file is opened lazily on the first write and positioned at the current offset. After
		// a close, the next write reopens at the advanced offset: starting from 500, after writing
		// 1024 bytes it reopens at 1524.
		if (file == null) {
			try {
				file = new RandomAccessFile(filePath, "rw");
				file.seek(offset);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}

		try {
			file.write(data, 0, number);
			offset += number;
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 关闭文件句柄
	 * 
	 * @return true:关闭成功，false:关闭失败
	 */
	public final boolean close() {
		boolean isSuccess = true;
		// Closing can be repeated; with no open file it returns true.
		if (file != null) {
			try {
				file.close();
				file = null;
			} catch (IOException e) {
				e.printStackTrace();
				isSuccess = false;
			}
		}

		return isSuccess;
	}
}
