/*
 * Models one image record: several image URLs, the uploader's user and id, a type and an id hash,
 * each mapped from its JSON key by @SerializedName. The full constructors and setPixaImage fill
 * the fields through the setters. ImageShowFragment shows webformatURL, downloads largeImageURL
 * for its save and wallpaper actions, and puts the whole object in its saved state.
 */
package com.pelravan.wallfy.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Stored in Realm and parsed by Gson, and kept in a screen's saved state. Realm needs the public
 * no-argument constructor below to stay.
 */
public class PixaImage extends RealmObject implements Serializable {

    /**
     * Only the nine-argument constructor and setIdHash set this field; the other constructors and
     * setPixaImage leave it as it was.
     */
    @SerializedName("id_hash")
    private String idHash;

    /**
     * The smaller URL that ImageShowFragment uses for its on-screen preview.
     */
    @SerializedName("webformatURL")
    private String webformatURL;

    /**
     * The URL that ImageShowFragment downloads to save a file or set the wallpaper.
     */
    @SerializedName("largeImageURL")
    private String largeImageURL;

    @SerializedName("fullHDURL")
    private String fullHDURL;

    @SerializedName("previewURL")
    private String previewURL;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("imageURL")
    private String imageURL;

    @SerializedName("type")
    private String type;

    @SerializedName("user")
    private String user;

    /**
     * Gson also builds instances through this constructor, so any field missing from the JSON
     * stays null.
     */
    public PixaImage() {
    }

    /**
     * Parameter order differs from field order: webformatURL comes sixth, after imageURL, so
     * positional calls must follow this list. idHash stays null.
     */
    public PixaImage(String largeImageURL,
                     String fullHDURL,
                     String previewURL,
                     String userId,
                     String imageURL,
                     String webformatURL,
                     String type,
                     String user) {
        setLargeImageURL(largeImageURL);
        setFullHDURL(fullHDURL);
        setPreviewURL(previewURL);
        setUserId(userId);
        setImageURL(imageURL);
        setWebformatURL(webformatURL);
        setType(type);
        setUser(user);
    }

    /**
     * Same parameter order as the eight-argument constructor, with idHash added last.
     */
    public PixaImage(String largeImageURL,
                     String fullHDURL,
                     String previewURL,
                     String userId,
                     String imageURL,
                     String webformatURL,
                     String type,
                     String user,
                     String idHash) {
        setLargeImageURL(largeImageURL);
        setFullHDURL(fullHDURL);
        setPreviewURL(previewURL);
        setUserId(userId);
        setImageURL(imageURL);
        setWebformatURL(webformatURL);
        setType(type);
        setUser(user);
        setIdHash(idHash);
    }

    /**
     * Copies eight fields from the given image, one by one. idHash is not copied, so the receiver
     * keeps its own, and a null argument throws NullPointerException at the first getter.
     */
    public void setPixaImage(PixaImage pixaImage) {
        setLargeImageURL(pixaImage.getLargeImageURL());
        setFullHDURL(pixaImage.getFullHDURL());
        setPreviewURL(pixaImage.getPreviewURL());
        setUserId(pixaImage.getUserId());
        setImageURL(pixaImage.getImageURL());
        setWebformatURL(pixaImage.getWebformatURL());
        setType(pixaImage.getType());
        setUser(pixaImage.getUser());
    }

    public String getLargeImageURL() {
        return largeImageURL;
    }

    public void setLargeImageURL(String largeImageURL) {
        this.largeImageURL = largeImageURL;
    }

    public String getFullHDURL() {
        return fullHDURL;
    }

    public void setFullHDURL(String fullHDURL) {
        this.fullHDURL = fullHDURL;
    }

    public String getPreviewURL() {
        return previewURL;
    }

    public void setPreviewURL(String previewURL) {
        this.previewURL = previewURL;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getWebformatURL() {
        return webformatURL;
    }

    public void setWebformatURL(String webformatURL) {
        this.webformatURL = webformatURL;
    }

    public String getIdHash() {
        return idHash;
    }

    public void setIdHash(String idHash) {
        this.idHash = idHash;
    }
}
