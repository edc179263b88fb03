package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model;

/**
 * One entry of the main menu: its title and its icon drawable.
 */
public class GenericModel {
    public String itemName;
    public int itemIcon;

    public GenericModel(String itemName, int itemIcon) {
        this.itemName = itemName;
        this.itemIcon = itemIcon;
    }
}
