/*
 * Reads and writes XML files through a FileManager, so every name is relative to that manager's
 * directory. saveXML writes chunks into a "<name>TempXmlFile" side file. When asked, it checks
 * with a pull parser that a given element has both its start and end tag. It then copies the side
 * file over the real file and deletes the side file. The remaining helpers walk parser events to
 * the first start tag with a given name and return one of its attributes, from a stored file, an
 * app XML resource or an existing parser.
 */
package com.quaneren.utils.io;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLManger {

	/** 默认的临时文件的后缀 */
	private static final String TEMP_SUFF = "TempXmlFile";

	/**
	 * All file access goes through this manager, which must have been built with a usable
	 * directory.
	 */
	private FileManager fileManager = null;

	/**
	 * 构造方法 将要使用的文件类传入
	 * 
	 * @param fileManger 文件管理类
	 */
	public XMLManger(FileManager fileManger) {
		this.fileManager = fileManger;
	}

	/**
	 * 用文件创建对应的XMLManager
	 * 
	 * @param fileManger FileManager
	 * @return XMLManager
	 */
	public static XMLManger createXMLManger(FileManager fileManger) {
		return new XMLManger(fileManger);
	}

	/** 从解析器中获取指定标签的属性值 */
	public static String getVersionFile(Context context, XmlPullParser parser, String tagName, String attr) {
		String versionCode = null;
		try {
			// Walks forward from the parser's current event, so tags already consumed by the
			// caller are not seen. A missing attribute gives null, and an unmatched tag also gives
			// null.
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG && parser.getName().equals(tagName)) {
					return parser.getAttributeValue(null, attr);
				}
				try {
					event = parser.next();
				} catch (IOException e) {
				}
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	/** 从XML资源中获取指定标签的属性值 */
	public static String getVersionRes(Context context, int resId, String tagName, String attr) {
		// Unlike the file variants, this returns "" rather than null when the tag is never found
		// or parsing fails.
		String versionCode = "";
		XmlPullParser parser = context.getResources().getXml(resId);
		try {
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG && parser.getName().equals(tagName)) {
					return parser.getAttributeValue(null, attr);
				}
				try {
					event = parser.next();
				} catch (IOException e) {
				}
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	/**
	 * 验证字符是否完整,因为要包含起始标签和结束标签
	 * 
	 * @param p xml解析器
	 * @param tagName 要验证的标签名
	 * @return ture 存在且完整，false 不存在或不完整
	 */
	private static boolean isXmlComplete(XmlPullParser p, String tagName) {
		// Counts both start and end tags named tagName and succeeds at the first end tag that
		// makes the count even. For example, <a><a></a></a> gives counts 1, 2, 3 and 4, and
		// returns true at 4; <a><a></a> stops at 3 and returns false.
		if (p == null) return false;
		boolean result = false;
		try {
			// 获取当前事件类型
			int tag = p.getEventType();
			int countTag = 0;

			while (tag != XmlPullParser.END_DOCUMENT) {
				if (tag == XmlPullParser.START_TAG && p.getName().equals(tagName)) {
					countTag++;
				} else if (tag == XmlPullParser.END_TAG && p.getName().equals(tagName)) {
					countTag++;
					if (countTag % 2 == 0) {
						result = true;
						break;
					}
				}
				try {
					tag = p.next();
				} catch (Exception e) {
					// A read or parse error mid-stream ends the scan, so a half-written file
					// counts as incomplete.
					break;
				}
			}
		} catch (XmlPullParserException e) {

		}
		return result;
	}

	/**
	 * 将临时文件转换为正式文件 转移文件
	 * 
	 * @param fromFile 源文件名字
	 * @param toFile 目标文件名
	 * @return 是否操作成功
	 */
	private boolean transFile(String fromFile, String toFile) {

		InputStream is = null;
		FileOutputStream fos = null;
		boolean result = false;
		try {
			is = fileManager.openFileInput(fromFile);
			// The whole source is read into memory with one available()-sized read before the
			// target is replaced.
			byte[] data = new byte[is.available()];
			is.read(data);
			// 先把处理的XML转移到主文件中
			fileManager.deleFile(toFile);
			// The target is deleted first and then rewritten; the source is deleted only after the
			// write has fully succeeded.
			fos = fileManager.openFileOutput(toFile, Context.MODE_WORLD_WRITEABLE);
			fos.write(data);
			fos.close();
			result = true;
		} catch (Exception e) {
			result = false;
		}
		if (result) {
			// 删掉对应的文件
			fileManager.deleFile(fromFile);
		}
		return result;
	}

	/**
	 * 删除文件
	 * 
	 * @param filename 文件名
	 * @return 是否删除成功
	 */
	public boolean deleXML(String filename) {
		return fileManager.deleFile(filename);
	}

	/**
	 * 获取XML解析器
	 * 
	 * @param filename 文件名
	 * @return XmlPullParser 解析器
	 * @throws FileNotFoundException 返回异常
	 * @throws XmlPullParserException 返回异常
	 */
	public XmlPullParser getXMLParserFile(String filename) throws FileNotFoundException, XmlPullParserException {
		// The reader uses the platform default charset rather than the utf-8 that FileManager uses
		// for JSON. The stream stays open after parsing, because the caller only gets the parser.
		FileInputStream fis = fileManager.openFileInput(filename);
		InputStreamReader isr = new InputStreamReader(fis);
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser p = factory.newPullParser();
		p.setInput(isr);
		return p;
	}

	/**
	 * 将临时xml文件保存到主xml文件中
	 * 
	 * @param data 需要保存的数据
	 * @param filename 文件名
	 * @param addData true 先删除已有的临时文件
	 * @param external 是否验证完整性并转为正式文件
	 * @param compare 要验证的文件标签
	 * @return true 保存成功 false 保存失败
	 */
	public synchronized boolean saveXML(byte[] data, String filename, boolean addData, boolean external, String compare) {

		FileOutputStream fos = null;
		try {
			// addData = true starts the side file afresh; false keeps the existing side file
			// before the write below.
			if (addData) {
				fileManager.deleFile(filename + TEMP_SUFF);
			}

			// The side file always has TEMP_SUFF appended to the name, so it never collides with
			// the real file.
			fos = fileManager.openFileOutput(filename + TEMP_SUFF, Context.MODE_APPEND);

			fos.write(data);
			fos.close();

			// 验证XML是否完整，如果存在并完整,再把临时文件转换为正式文件
			if (external && XMLManger.isXmlComplete(this.getXMLParserFile(filename + TEMP_SUFF), compare)) {

				// Runs only when external is true and the compare element is complete. If the
				// element is still incomplete, the data stays in the side file and true is
				// returned.
				if (!this.transFile(filename + TEMP_SUFF, filename)) {
					return false;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * 从本地xml中获取版本号
	 * 
	 * @param filename 文件名
	 * @param tagName 目标标签
	 * @param attr 查找的属于
	 * @return 返回指定节点的属性值
	 */
	public String getVersionFile(String filename, String tagName, String attr) {
		String versionCode = null;
		try {
			XmlPullParser p = this.getXMLParserFile(filename);

			int event = p.getEventType();
			// Same first-match scan as the static variant, but on a fresh parser over a stored
			// file. A missing file is caught below and gives null.
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG && p.getName().equals(tagName)) {
					return p.getAttributeValue(null, attr);
				}
				try {
					event = p.next();
				} catch (IOException e) {
				}
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionCode;
	}

}
