// Stand-in for the xUtils library, which is not served: small working replacement with the members this app calls.
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();
	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
	private final List<FileParam> fileParams = new ArrayList<FileParam>();

	public static class FileParam {
		public final String name, mimeType;
		public final File file;

		FileParam(String name, File file, String mimeType) {
			this.name = name;
			this.file = file;
			this.mimeType = mimeType;
		}
	}

	public void addQueryStringParameter(String name, String value) {
		queryStringParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String name, File file, String mimeType) {
		fileParams.add(new FileParam(name, file, mimeType));
	}

	public List<NameValuePair> getQueryStringParams() {
		return queryStringParams;
	}

	public List<NameValuePair> getBodyParams() {
		return bodyParams;
	}

	public List<FileParam> getFileParams() {
		return fileParams;
	}
}
