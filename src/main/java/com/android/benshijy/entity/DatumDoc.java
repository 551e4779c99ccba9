/*
 * Groups a document id, extension, host and token as four string fields with plain accessors;
 * unlike the other beans here, it does not implement Serializable.
 */
package com.android.benshijy.entity;

public class DatumDoc {
	private String documentId;

	private String ext;

	private String host;

	private String token;

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}
	public String getDocumentId() {
		return documentId;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}
	public String getExt() {
		return ext;
	}

	public void setHost(String host) {
		this.host = host;
	}
	public String getHost() {
		return host;
	}

	public void setToken(String token) {
		this.token = token;
	}
	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		// Prints all four fields in quotes, token included, e.g. token='null' when unset.
		return "DatumDoc" + "{" +
				"documentId='" + documentId + '\'' +
				", ext='" + ext + '\'' +
				", host='" + host + '\'' +
				", token='" + token + '\'' +
				'}';
	}
}
