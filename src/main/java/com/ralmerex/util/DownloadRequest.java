/*
 * Mutable description of a download, read by Downloader: the source URL, the directory to save
 * into and the suffix the saved file name must end with. fileSize can be set but is not read back.
 */
package com.ralmerex.util;

public class DownloadRequest {
    private String url;
    private String saveDir;
    private String suffix;
    private int fileSize;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }
}
