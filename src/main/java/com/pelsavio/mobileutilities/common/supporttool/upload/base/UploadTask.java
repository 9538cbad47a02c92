/*
 * Base for protocol uploaders: the caller supplies a context, an UploadRequest and files through
 * setters, then calls execute, which reports success as a boolean. Subclasses can reach only the
 * request, through getRequest.
 */
package com.pelsavio.mobileutilities.common.supporttool.upload.base;

import android.content.Context;

import com.pelsavio.mobileutilities.common.supporttool.model.UploadRequest;

import java.io.File;

public abstract class UploadTask {
    private Context context;
    private UploadRequest request;
    private File[] files;


    abstract public boolean execute();

    public void setContext(Context context) {
        this.context = context;
    }

    public void setRequest(UploadRequest request) {
        this.request = request;
    }

    public void setFiles(File[] files){
        this.files = files;
    }

    public UploadRequest getRequest(){
        return request;
    }
}
