/*
 * Pairs a bucket name with a MediaFile list and a count that starts at 0.
 */
package org.lordenor.weishangalliance.bean;

import java.util.List;

/**
 * @类型 bean
 * @功能描述 选择相册图片的对象
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<MediaFile> imageList;
}
