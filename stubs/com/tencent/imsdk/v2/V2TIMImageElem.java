/* Stand-in for Tencent IM's V2TIMImageElem: a message's image, uploaded into the service's memory. */
package com.tencent.imsdk.v2;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class V2TIMImageElem extends V2TIMElem {

    private final String path;
    private final List<V2TIMImage> imageList = new ArrayList<>();

    V2TIMImageElem(String path) {
        this.path = path;
    }

    /** Reads the file into the service. */
    void upload() throws IOException {
        imageList.add(new V2TIMImage(Files.readAllBytes(Paths.get(path))));
    }

    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    public static class V2TIMImage {

        private final String uuid = UUID.randomUUID().toString();
        private final byte[] data;

        V2TIMImage(byte[] data) {
            this.data = data;
        }

        public String getUUID() {
            return uuid;
        }

        /** Copies the stored image to path. */
        public void downloadImage(String path, V2TIMDownloadCallback callback) {
            // This stub writes the stored bytes at once and never calls onProgress, unlike the
            // SDK, which reports progress while it downloads the image.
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
