/*
 * Parses a Pixabay-style JSON page with Gson into PixImageResponse and checks each PixaImage field
 * it reads back, including the snake_case keys id_hash and user_id.
 */
package com.pelravan.wallfy.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class PixImageResponseTest {

    @Test
    public void pixabayJsonFillsTheImages() {
        String json = "{\"total\":1,\"totalHits\":500,\"hits\":[{\"id_hash\":\"h1\",\"user_id\":\"42\",\"user\":\"Anna\","
                + "\"type\":\"photo\",\"previewURL\":\"p\",\"webformatURL\":\"w\",\"largeImageURL\":\"l\","
                + "\"fullHDURL\":\"f\",\"imageURL\":\"i\"}]}";
        PixImageResponse response = new Gson().fromJson(json, PixImageResponse.class);
        // total is 1 and totalHits is 500, so this shows that getTotalHits reads totalHits and not
        // total.
        assertEquals(500, response.getTotalHits());
        assertEquals(1, response.getImages().size());
        PixaImage image = response.getImages().get(0);
        assertEquals("h1", image.getIdHash());
        assertEquals("42", image.getUserId());
        assertEquals("Anna", image.getUser());
        assertEquals("w", image.getWebformatURL());
        assertEquals("l", image.getLargeImageURL());
        assertEquals("f", image.getFullHDURL());
        assertEquals("i", image.getImageURL());
        assertEquals("p", image.getPreviewURL());
    }
}
