/*
 * Wraps the default Realm database to keep a set of saved PixaImage objects. getInstance hands out
 * one shared wrapper, and every query and write goes through getRealm, which swaps in a fresh
 * default instance when needed. add stores an image unless one with a matching image URL is
 * already stored. addOrRemove toggles an image by its idHash, and hasSaved reports whether that
 * idHash is stored.
 */
package com.pelravan.wallfy.db;

import android.util.Log;

import com.pelravan.wallfy.model.PixaImage;

import io.realm.Realm;
import io.realm.RealmResults;

public class RealmX {

    private Realm realm = null;
    private static RealmX instance = null;

    public RealmX(){
        // If opening fails the field stays null, and getRealm tries again.
        try {
            this.realm = Realm.getDefaultInstance();
        }catch (Exception e){
            Log.e("TAG","Exception Exception "+e.getMessage());
        }
    }

    /**
     * Lazily creates the shared wrapper on the first call and returns that same object on every
     * later call.
     */
    public static RealmX getInstance(){

        if (instance == null){
            instance = new RealmX();
        }

        return instance;
    }

    /**
     * Reopens the default instance if it was closed or never opened, so calls after close() still
     * work.
     */
    public Realm getRealm() {
        if (realm == null || realm.isClosed()){
            realm = Realm.getDefaultInstance();
        }
        return realm;
    }

    /**
     * Goes through getRealm, so it works after close() too.
     */
    public RealmResults<PixaImage> images(){
       return getRealm().where(PixaImage.class).findAll();
    }

    public RealmResults<PixaImage> getImages() {
        return images();
    }

    public void add(PixaImage pixaImage){

        RealmResults<PixaImage> pim = images();

        boolean isSaved = false;
        if (pim.size()>0 ) {
            for (PixaImage p : pim) {
                // A substring test, not equality: a stored URL /img/a.jpg?s=1 contains a new
                // /img/a.jpg, so the new image counts as already saved and is not stored.
                if (p.getImageURL().contains(pixaImage.getImageURL())) {
                    isSaved = true;
                    break;
                }
            }
        }

        if (!isSaved) {
            getRealm().beginTransaction();
            // copyToRealm stores a managed copy; the caller's own object stays unmanaged.
            getRealm().copyToRealm(pixaImage);
            getRealm().commitTransaction();
            Log.e("TAG", "Veri Kaydedildi...");
        }else{
            Log.e("TAG", "Daha Önceden Kaydedildi...");
        }
    }

    /**
     * Acts as a toggle: if any row shares the image's idHash, all such rows are deleted in one
     * transaction; otherwise a copy of the image is stored.
     */
    public void addOrRemove(final PixaImage pixaImage){

        final RealmResults<PixaImage> res = getRealm().where(PixaImage.class).equalTo("idHash",pixaImage.getIdHash()).findAll();

        for (PixaImage pp : res){
            Log.e("TAG","TAGTAG: "+pp.getIdHash());
        }

        if (res.size()>0) {
            getRealm().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Log.e("TAG", "List Deleted Successfully");
                    res.deleteAllFromRealm();
                }
            });
        }
        else{
            getRealm().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                     PixaImage p = getRealm().copyToRealm(pixaImage);
                    Log.e("TAG", "TAGEklenen: "+p.getIdHash());
                }
            });
        }
    }

    public boolean hasSaved(PixaImage pixaImage){

        // The query already filters on idHash, so every returned row passes the equals check
        // below, and the result is true exactly when at least one row matches.
        final RealmResults<PixaImage> res = getRealm().where(PixaImage.class).equalTo("idHash",pixaImage.getIdHash()).findAll();
        boolean hasSaved = false;
        if (res.size() > 0){
            for (PixaImage p : res) {
                Log.e("TAG","Normal Id : "+p.getIdHash());
                if (p.getIdHash().equals(pixaImage.getIdHash())){
                    Log.e("TAG","Eslesen id : "+p.getIdHash());
                    hasSaved = true;
                }
            }
        }

        return hasSaved;
    }

    public void close(){
        // Goes through getRealm, so an instance that is already closed is reopened before this
        // close runs.
        if(getRealm() != null) {
            getRealm().close();
        }
    }
}
