/*
 * Title bar modes: OTHER wires the icon to the main entry, MAIN sets no icon listener.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

public enum TitleBarMode {
    OTHER, MAIN
}
