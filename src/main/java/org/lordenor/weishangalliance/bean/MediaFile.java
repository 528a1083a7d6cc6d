/*
 * Describes one media item: file path, byte size, photo flag, selection flag, thumbnail path and
 * id. The constructor fixes everything, and only the selection flag can change afterwards through
 * setSelected.
 */
package org.lordenor.weishangalliance.bean;

/**
 * 相册中的一个文件
 */
public class MediaFile {
    private String imagePath;
    private int size;
    private boolean photo;
    private boolean selected;
    private String thumbnailPath;
    private String imageId;

    /**
     * Arguments must come in field order; AlbumHelper passes the same path for imagePath and
     * thumbnailPath.
     */
    public MediaFile(String imagePath, int size, boolean photo, boolean selected, String thumbnailPath, String imageId) {
        this.imagePath = imagePath;
        this.size = size;
        this.photo = photo;
        this.selected = selected;
        this.thumbnailPath = thumbnailPath;
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    /** 字节数 */
    public String getSize() {
        // Converts the int to decimal text, e.g. 2048 becomes "2048". Being an int, the value
        // cannot exceed 2147483647.
        return String.valueOf(size);
    }

    public boolean isPhoto() {
        return photo;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The only mutator, so a picker can toggle selection on the shared instance without rebuilding
     * it.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getImageId() {
        return imageId;
    }
}
