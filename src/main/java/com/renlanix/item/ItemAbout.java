package com.renlanix.item;

/** The app's "about" details; Constant holds one, which no screen of this app sets yet. */
public class ItemAbout {
}
