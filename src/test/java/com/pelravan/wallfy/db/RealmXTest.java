/*
 * Exercises RealmX's storage rules for PixaImage entries: add skips by URL containment,
 * addOrRemove toggles by idHash, and a closed instance reopens on use. Realm.init runs before
 * every test, after the base's resetApp.
 */
package com.pelravan.wallfy.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelravan.wallfy.WallfyTestBase;
import com.pelravan.wallfy.model.PixaImage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import io.realm.Realm;

public class RealmXTest extends WallfyTestBase {

    @Before
    public void openDatabase() {
        Realm.init(RuntimeEnvironment.getApplication());
    }

    private static PixaImage image(String idHash, String imageURL) {
        // Only idHash and imageURL vary between test images; the other constructor arguments are
        // fixed placeholders.
        return new PixaImage("large", "fullHD", "preview", "1", imageURL, "web", "photo", "user", idHash);
    }

    @Test
    public void addSkipsAnImageWhoseUrlAStoredOneContains() {
        RealmX realm = RealmX.getInstance();
        realm.add(image("a", "http://host/a.png?size=large"));
        realm.add(image("b", "http://host/a.png"));
        realm.add(image("c", "http://host/c.png"));
        assertEquals(Arrays.asList("a", "c"), ids(realm.getImages()));
    }

    @Test
    public void addOrRemoveTogglesByIdHashAndHasSavedFollows() {
        RealmX realm = RealmX.getInstance();
        assertFalse(realm.hasSaved(image("a", "one")));
        realm.addOrRemove(image("a", "one"));
        realm.addOrRemove(image("b", "two"));
        assertTrue(realm.hasSaved(image("a", "other")));
        // The same idHash with a different URL still counts as saved, so this call removes a,
        // leaving only b.
        realm.addOrRemove(image("a", "other"));
        assertFalse(realm.hasSaved(image("a", "one")));
        assertEquals(Arrays.asList("b"), ids(realm.getImages()));
    }

    @Test
    public void callsAfterCloseOpenTheDatabaseAgain() {
        RealmX realm = RealmX.getInstance();
        realm.close();
        realm.add(image("a", "one"));
        // add after close() must reopen the database itself, and images() then reads back a.
        assertEquals(Arrays.asList("a"), ids(realm.images()));
    }
}
