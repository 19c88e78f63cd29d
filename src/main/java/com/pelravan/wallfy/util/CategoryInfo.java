package com.pelravan.wallfy.util;

/**
 * The selected category, an index 0 to 20 in the order of the cached fragments of LatestFragment
 * and PopularFragment. Index 10 is editors' choice, which is not a Pixabay category.
 */
public class CategoryInfo {

    public static final int EDITORS_CHOICE = 10;

    private static final String[] NAMES = {"Animals", "Backgrounds", "Buildings", "Business",
            "Computer", "Education", "Fashion", "Feelings", "Food", "Health", "Editors' Choice",
            "Industry", "Music", "Nature", "People", "Places", "Religion", "Science", "Sports",
            "Transportation", "Travel"};

    private static CategoryInfo instance = null;
    private int selectedCategory = 0;

    public static CategoryInfo getInstance() {
        if (instance == null) {
            instance = new CategoryInfo();
        }
        return instance;
    }

    public static int getCategoryCount() {
        return NAMES.length;
    }

    public static String getCategoryName(int index) {
        return NAMES[index];
    }

    public int getSelectedCategory() {
        return selectedCategory;
    }

    public void setSelectedCategory(int selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    public String getCategoryName() {
        return getCategoryName(selectedCategory);
    }

    /**
     * The Pixabay category parameter: the name in lower case, and none for editors' choice.
     */
    public String getCategoryQueryName() {
        return selectedCategory == EDITORS_CHOICE ? null : NAMES[selectedCategory].toLowerCase();
    }
}
