package com.renlanix.item;

/** A news category; Constant keeps a list of them, which no screen of this app fills yet. */
public class ItemCat {
}
