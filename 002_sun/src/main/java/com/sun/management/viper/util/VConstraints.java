package com.sun.management.viper.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Adds components to a container laid out by a GridBagLayout.
 */
public class VConstraints {

    /**
     * Adds c at the cell with the given size and insets, not filled, centred, without weight.
     */
    public static void constrain(Container parent, Component c, int gridx, int gridy,
	int gridwidth, int gridheight, int top, int left, int bottom, int right) {
	constrain(parent, c, gridx, gridy, gridwidth, gridheight, GridBagConstraints.NONE,
	    GridBagConstraints.CENTER, 0.0, 0.0, top, left, bottom, right);
    }

    /**
     * top, left, bottom and right are insets in pixels, in Insets order; fill and anchor take
     * GridBagConstraints constants.
     */
    public static void constrain(Container parent, Component c, int gridx, int gridy,
	int gridwidth, int gridheight, int fill, int anchor, double weightx, double weighty,
	int top, int left, int bottom, int right) {
	// A new GridBagConstraints on each call, so no setting carries over between components.
	GridBagConstraints g = new GridBagConstraints();
	g.gridx = gridx;
	g.gridy = gridy;
	g.gridwidth = gridwidth;
	g.gridheight = gridheight;
	g.fill = fill;
	g.anchor = anchor;
	g.weightx = weightx;
	g.weighty = weighty;
	g.insets = new Insets(top, left, bottom, right);
	parent.add(c, g);
    }
}
