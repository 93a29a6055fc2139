package com.openbravo.pos.notify;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * A small notice, shown on top of the other windows in a lower corner of the screen, that goes
 * away by itself.
 */
public class NotifyWindow extends JWindow {

    public NotifyWindow(NotifyType type, String message, int millis, NPosition position) {
        // Shown without an owner frame.
        this(null, type, message, millis, position);
    }

    public NotifyWindow(JFrame owner, NotifyType type, String message, int millis, NPosition position) {
        super(owner);
        JLabel label = new JLabel(message);
        label.setOpaque(true);
        label.setForeground(Color.WHITE);
        label.setBackground(type == NotifyType.ERROR_NOTIFICATION ? Color.RED : Color.ORANGE);
        label.setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 15));
        getContentPane().add(label);
        setAlwaysOnTop(true);
        // Sized before placing, because the position below uses getWidth and getHeight.
        setSize(getPreferredSize());
        // The usable area leaves out task bars
        Rectangle area = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // For the right corner, the right edge is flush with the usable area.
        int x = position == NPosition.BOTTOM_LEFT ? area.x : area.x + area.width - getWidth();
        setLocation(x, area.y + area.height - getHeight());
        setVisible(true);
        // Fires once, on the Swing event thread, after millis milliseconds, and disposes the
        // window.
        Timer timer = new Timer(millis, e -> dispose());
        timer.setRepeats(false);
        timer.start();
    }
}
