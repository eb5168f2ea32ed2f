/*
 * Four immutable strings for one crafting entry, set by the constructor and returned unchanged by
 * the getters; nothing is checked, so a null passed in comes back as null.
 */
package com.talvator.h1z1crafting;

/**
 * One crafting item as stored in DBInterface's table: its thumbnail (the name of a drawable), its
 * name, its ingredients as written and its category.
 */
public class ItemCrafting {
    private final String image;
    private final String item;
    private final String ingredients;
    private final String category;

    /**
     * Takes the image first and the category last, which is not the data file's column order;
     * fillTable passes columns 3, 1, 2, 0.
     */
    public ItemCrafting(String image, String item, String ingredients, String category) {
        this.image = image;
        this.item = item;
        this.ingredients = ingredients;
        this.category = category;
    }

    public String getItem() {
        return item;
    }

    public String getIngredientsOriginal() {
        return ingredients;
    }

    public String getThumbnail() {
        return image;
    }

    public String getCategory() {
        return category;
    }
}
