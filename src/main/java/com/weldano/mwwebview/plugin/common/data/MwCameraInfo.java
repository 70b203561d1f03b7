/*
 * Holds the camera settings of one request: type, quality, crop flag, ratio, label texts, guide
 * view size and the image and crop URIs. It is Serializable, and its custom writeObject and
 * readObject carry the two URIs as strings.
 */
package com.weldano.mwwebview.plugin.common.data;

import android.net.Uri;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 카메라 객체 클래스
 */
public class MwCameraInfo implements Serializable {

    /**
     * Set to false by the constructor and changed only through setRemoveSource.
     */
    private boolean removeSource;
    private String topLabelText;
    private String bottomLabelText;
    private String ratio;
    /**
     * The guide view width and height are not set by the constructor, so they stay null until
     * their setters run.
     */
    private String guideViewWidth;
    private String guideViewHeight;
    private int quality;
    private boolean cropStatus;
    /**
     * Transient because android.net.Uri is not Serializable; writeObject and readObject carry both
     * URIs separately as strings.
     */
    private transient Uri imageUri;
    private transient Uri cropImageUri;
    private MwCameraType cameraType;

    public MwCameraInfo(MwCameraType cameraType, int quality, boolean cropStatus, String ratio, String topLabelText, String bottomLabelText) {
        this.cameraType = cameraType;
        this.quality = quality;
        this.cropStatus = cropStatus;
        this.ratio = ratio;
        this.topLabelText = topLabelText;
        this.bottomLabelText = bottomLabelText;
        removeSource = false;
    }

    public boolean isCropStatus() {
        return cropStatus;
    }

    public boolean isRemoveSource() {
        return removeSource;
    }

    public int getQuality() {
        return quality;
    }

    public String getBottomLabelText() {
        return bottomLabelText;
    }

    public String getGuideViewHeight() {
        return guideViewHeight;
    }

    public String getGuideViewWidth() {
        return guideViewWidth;
    }

    public String getRatio() {
        return ratio;
    }

    public MwCameraType getCameraType() {
        return cameraType;
    }

    public String getTopLabelText() {
        return topLabelText;
    }

    public Uri getCropImageUri() {
        return cropImageUri;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setBottomLabelText(String bottomLabelText) {
        this.bottomLabelText = bottomLabelText;
    }

    public void setCameraType(MwCameraType cameraType) {
        this.cameraType = cameraType;
    }

    public void setCropImageUri(Uri cropImageUri) {
        this.cropImageUri = cropImageUri;
    }

    public void setCropStatus(boolean cropStatus) {
        this.cropStatus = cropStatus;
    }

    public void setGuideViewHeight(String guideViewHeight) {
        this.guideViewHeight = guideViewHeight;
    }

    public void setGuideViewWidth(String guideViewWidth) {
        this.guideViewWidth = guideViewWidth;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setRemoveSource(boolean removeSource) {
        this.removeSource = removeSource;
    }

    public void setTopLabelText(String topLabelText) {
        this.topLabelText = topLabelText;
    }

    /**
     * Writes the default fields first, then the image URI string, then the crop URI string;
     * readObject reads them back in this same order, so both methods must change together.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // A null URI is written as a null object rather than a string, so readObject can restore
        // it as null.
        out.writeObject(imageUri == null ? null : imageUri.toString());
        out.writeObject(cropImageUri == null ? null : cropImageUri.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String image = (String) in.readObject();
        String crop = (String) in.readObject();
        imageUri = image == null ? null : Uri.parse(image);
        cropImageUri = crop == null ? null : Uri.parse(crop);
    }

    /**
     * 카메라 타입
     */
    public enum MwCameraType {
        /**
         * Each constant keeps a lower-case string in type that is the same as its constant name.
         */
        picker("picker"),
        basic("basic"),
        ocr("ocr");

        public String type;

        MwCameraType(String type) {
            this.type = type;
        }
    }

}
