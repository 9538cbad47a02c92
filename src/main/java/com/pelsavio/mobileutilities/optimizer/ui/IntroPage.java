package com.pelsavio.mobileutilities.optimizer.ui;

/**
 * One page of the premium feature tour: image, title and description resources, -1 for none.
 */
public class IntroPage {
    /**
     * Public and not final, so a page can still be changed after it is built.
     */
    public int imageRes;
    public int titleRes;
    public int descriptionRes;

    public IntroPage(int imageRes, int titleRes, int descriptionRes) {
        this.imageRes = imageRes;
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
    }
}
