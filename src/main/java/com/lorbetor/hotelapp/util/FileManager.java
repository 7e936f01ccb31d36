/*
 * Builds the app's file-save directory by appending a fixed subfolder to CommonUtil's root path.
 */
package com.lorbetor.hotelapp.util;

/**
 * 文件管理类
 */
public class FileManager {

	public static String getSaveFilePath() {

		if (CommonUtil.hasSDCard()) {
			return CommonUtil.getRootFilePath() + "com.geniusgithub/files/";
		} else {
			return CommonUtil.getRootFilePath() + "com.geniusgithub/files/";
		}
	}

	
}
