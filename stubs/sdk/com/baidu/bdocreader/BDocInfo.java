// Plain stand-in for com.baidu.bdocreader.BDocInfo of a document reader SDK that no package
// registry serves; written from the app's calls, only the members it uses.
package com.baidu.bdocreader;

/**
 * Where a document is and how to show it: the document host, its id, type and access token, plus
 * the cache directory, page count, title and first page to show.
 */
public class BDocInfo {
    private final String host;
    private final String docId;
    private final String docType;
    private final String token;
    private String localFileDir;
    private int totalPage;
    private String docTitle;
    private int startPage;

    public BDocInfo(String host, String docId, String docType, String token) {
        this.host = host;
        this.docId = docId;
        this.docType = docType;
        this.token = token;
    }

    public BDocInfo setLocalFileDir(String localFileDir) {
        this.localFileDir = localFileDir;
        return this;
    }

    public BDocInfo setTotalPage(int totalPage) {
        this.totalPage = totalPage;
        return this;
    }

    public BDocInfo setDocTitle(String docTitle) {
        this.docTitle = docTitle;
        return this;
    }

    public BDocInfo setStartPage(int startPage) {
        this.startPage = startPage;
        return this;
    }

    public String getHost() {
        return host;
    }

    public String getDocId() {
        return docId;
    }

    public String getToken() {
        return token;
    }
}
