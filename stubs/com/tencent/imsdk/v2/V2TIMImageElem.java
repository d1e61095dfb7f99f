/* Stand-in for Tencent IM's V2TIMImageElem: a message's image, uploaded into the service's memory. */
package com.tencent.imsdk.v2;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class V2TIMImageElem extends V2TIMElem {

    public static final int V2TIM_IMAGE_TYPE_ORIGIN = 0;

    private final String path;
    private final List<V2TIMImage> imageList = new ArrayList<>();

    V2TIMImageElem(String path) {
        this.path = path;
    }

    /** Reads the file into the service and measures it. */
    void upload() throws IOException {
        byte[] data = Files.readAllBytes(Paths.get(path));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        imageList.add(new V2TIMImage(data, options.outWidth, options.outHeight));
    }

    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    public static class V2TIMImage {

        private final String uuid = UUID.randomUUID().toString();
        private final byte[] data;
        private final int width;
        private final int height;

        V2TIMImage(byte[] data, int width, int height) {
            this.data = data;
            this.width = width;
            this.height = height;
        }

        public String getUUID() {
            return uuid;
        }

        public int getType() {
            return V2TIM_IMAGE_TYPE_ORIGIN;
        }

        /** In bytes. */
        public int getSize() {
            return data.length;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /** Copies the stored image to path. */
        public void downloadImage(String path, V2TIMDownloadCallback callback) {
            try {
                Files.write(Paths.get(path), data);
            } catch (IOException e) {
                callback.onError(V2TIMManager.ERR_IO, "cannot write image: " + e.getMessage());
                return;
            }
            callback.onSuccess();
        }
    }
}
