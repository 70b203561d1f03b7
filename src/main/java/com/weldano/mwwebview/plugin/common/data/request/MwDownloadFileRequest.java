/*
 * Download request that keeps the URL, file name, extension, header and base64 file data from the
 * web side, passes the callback to MwPlugInRequest, and holds a File that is set afterwards.
 */
package com.weldano.mwwebview.plugin.common.data.request;

import com.weldano.mwwebview.data.MwPlugInRequest;

import java.io.File;

/**
 * 다운로드 파라미터 정보 클래스.
 */
public class MwDownloadFileRequest extends MwPlugInRequest {

    private String url;
    /**
     * Not set by the constructor, so it stays null until setFile is called; it is the only field
     * with a setter.
     */
    private File file;
    private String fileName;
    private String fileExtension;
    private String header;
    private String base64FileData;

    public MwDownloadFileRequest(String url, String fileName, String fileExtension, String header, String base64FileData, String callback) {
        super(callback);
        this.url = url;
        this.fileName = fileName;
        this.fileExtension = fileExtension;
        this.header = header;
        this.base64FileData = base64FileData;

        }

    public String getBase64FileData() {
        return base64FileData;
    }

    public File getFile() {
        return file;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public String getFileName() {
        return fileName;
    }

    public String getHeader() {
        return header;
    }

    public String getUrl() {
        return url;
    }

    public void setFile(File file) {
        this.file = file;
    }

}
