package com.solmevo.apan.view.ui.home;

/** The home screen, as MainActivity presents it. */
public interface MainView {
}
