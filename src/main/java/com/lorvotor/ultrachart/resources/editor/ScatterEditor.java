/*
 * Builds a Swing panel that edits a ScatterChartAppearance: the constructor places every control
 * at fixed pixel bounds, and setValue copies an appearance into those controls. Each edit ends in
 * change(), which rebuilds a new appearance from the current control states and hands it to the
 * base editor. An edit can be a check box or combo item event, Enter or focus loss in a text
 * field, a font list pick, or a Spin step. fix enables or disables the controls that depend on
 * another, getAsText and getInitParam render the state as text, and paintBorder draws three etched
 * group boxes around the control sections.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.appearance.ScatterChartAppearance;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ScatterEditor extends UltraEditor implements FocusListener, ItemListener, ActionListener, ListSelectionListener {
    JTextField m_charTxt = new JTextField();
    /**
     * Code of the first character in m_charTxt, or 0 when that field is empty; refreshed by
     * setValue and change() and read by getFlags.
     */
    int m_char;
    JTextField m_font = new JTextField();
    JList m_fontList;
    Spin m_fontSize;
    JCheckBox m_bold = new JCheckBox("Bold");
    JCheckBox m_italic = new JCheckBox("Italic");
    JComboBox m_icon = new JComboBox();
    JComboBox m_iconSize = new JComboBox();
    JCheckBox m_group = new JCheckBox("Group By Column");
    JCheckBox m_lines = new JCheckBox("Connect With Lines");

    Spin m_colX, m_colY, m_groupCol;
    /**
     * One border instance reused by paintBorder to draw all three group boxes.
     */
    Border m_bdr = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

    public ScatterEditor() {
        int y;
        m_propName = "scatterChart";
        // paintBorder sizes the top group box from this rectangle: its y of 17 is the box top, and
        // x minus 13 gives the 292-pixel width shared by all three boxes.
        m_rect = new Rectangle(305, 17, 310, 345);
        m_data = 8;

        setPreferredSize(new Dimension(630, 405));
        m_chart = 16777222;
        JLabel lbl;

        // y is the running top of the current row; each section below advances it by a fixed step
        // so the rows stack downward.
        y = 5+15;

        //layout for columns x, y and group
        lbl = new JLabel("ColumnX");
        lbl.setFont(getFont());
        lbl.setBounds(15, y, 80, 18);
        add(lbl);
        m_colX = new Spin(this);
        m_colX.setBounds(15, y+20, 65, 22);
        add(m_colX);

        lbl = new JLabel("ColumnY");
        lbl.setFont(getFont());
        lbl.setBounds(100, y, 80, 18);
        add(lbl);
        m_colY = new Spin(this);
        m_colY.setBounds(100, y+20, 65, 22);
        add(m_colY);

        lbl = new JLabel("Group Column", JLabel.RIGHT);
        lbl.setFont(getFont());
        lbl.setBounds(180, y, 105, 18);
        add(lbl);
        m_groupCol = new Spin(this);
        m_groupCol.setBounds(230, y+20, 55, 22);
        add(m_groupCol);

        //layout for checkboxes
        y += 45;
        m_group.setBounds(100, y, 185, 22);
        m_group.setHorizontalTextPosition(SwingConstants.LEADING);
        m_group.setHorizontalAlignment(SwingConstants.RIGHT);
        add(m_group);
        m_group.addItemListener(this);

        y += 40;
        m_lines.setBounds(15, y, 200, 22);
        add(m_lines);
        m_lines.addItemListener(this);

        // layout for listboxes
        y += 32;
        // icons
        lbl = new JLabel("Icon");
        lbl.setFont(getFont());
        lbl.setBounds(15, y, 100, 18);
        add(lbl);

        // Item order matters: the selected index is what getFlags packs and what setValue restores
        // from getIcon(), and index 0 alone enables the character and font controls in fix.
        m_icon.addItem("Character");
        m_icon.addItem("Random");
        m_icon.addItem("X");
        m_icon.addItem("Plus");
        m_icon.addItem("Square");
        m_icon.addItem("Diamond");
        m_icon.addItem("Triangle");
        m_icon.addItem("Upside Down Triangle");
        m_icon.addItem("Circle");
        m_icon.addItem("Vertical Rectangle");
        m_icon.addItem("Horizontal Rectangle");
        add(m_icon);
        m_icon.setBounds(15, y + 20, 180, 22);
        m_icon.addItemListener(this);
        //icon sizes
        lbl = new JLabel("Icon Size");
        lbl.setFont(getFont());
        lbl.setBounds(205, y, 90, 18);
        add(lbl);

        // In this combo the index equals the icon size: 0 is Auto and 1 to 30 follow, giving 31
        // items, which is why setValue clamps to 0..30.
        m_iconSize.addItem("Auto"); //zero index
        String s;
        for (int i=1; i<=30; i++) {
            s = null;
            // Sizes 5, 10 and 15 show as Small, Medium and Large but still sit at indices 5, 10
            // and 15.
            if (i==5) {
                s = "Small";
            }
            else if (i==10) {
                s = "Medium";
            }
            else if (i==15) {
                s = "Large";
            }
            else {
                s = String.valueOf(i);
            }
            m_iconSize.addItem(s);
        }
        m_iconSize.addItemListener(this);
        m_iconSize.setBounds(205, y+20, 80, 22);
        add(m_iconSize);

        //  Character for Icon
        y += 75;
        lbl = new JLabel("Character for Icon:");
        lbl.setFont(getFont());
        lbl.setBounds(15, y, 112, 22);
        add(lbl);

        m_charTxt.setBounds(127, y, 22, 22);
        add(m_charTxt);
        // Both listeners end in change(), so the typed character is taken on Enter or when the
        // field loses focus.
        m_charTxt.addFocusListener(this);
        m_charTxt.addActionListener(this);

        //layout for Font
        y += 22;
        lbl = new JLabel("Font");
        lbl.setFont(getFont());
        lbl.setBounds(15, y, 120, 18);
        add(lbl);

        //  Font text
        y += 20;
        m_font.setBounds(15, y, 200, 22);
        add(m_font);
        m_font.addFocusListener(this);
        m_font.addActionListener(this);
        //  Font list
        m_fontList = new JList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        m_fontList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_fontList.addListSelectionListener(this);

        JScrollPane scroll = new JScrollPane(m_fontList);
        scroll.setBounds(15, y+22, 200, 75);
        add(scroll);

        //  Font Size
        lbl = new JLabel("Size");
        lbl.setFont(getFont());
        lbl.setBounds(230, y-20, 40, 20);
        add(lbl);

        m_fontSize = new Spin(this);
        m_fontSize.setBounds(230, y, 55, 22);
        add(m_fontSize);

        //  Bold
        m_bold.setBounds(230, y+35, 58, 22);
        add(m_bold);
        m_bold.addItemListener(this);
        //  Italic
        m_italic.setBounds(230, y+60, 58, 22);
        add(m_italic);
        m_italic.addItemListener(this);
    }

    public String getAsText() {
        // Produces a readable summary such as "1, 2, 0, Circle": X, Y and group column values
        // followed by the icon's display name.
        return (new StringBuffer()).append(String.valueOf(m_colX.m_value)).append(", ").append(m_colY.m_value).append(", ").
                    append(m_groupCol.m_value).append(", ").append(m_icon.getSelectedItem()).toString();
    }

    /**
     * Comma-separated without spaces: X, Y, group column, packed flags as a long literal, then the
     * quoted font name, or a literal null when the font equals the default.
     */
    String getInitParam() {
        // Only the font name is written here because size, bold and italic already travel inside
        // the packed flags; with columns 1, 2, 0 and a default font the result has the form
        // 1,2,0,<flags>L,null. getFlags reads m_char as last set by change() or setValue.
        return (new StringBuffer()).append(String.valueOf(m_colX.m_value)).append(",").append(m_colY.m_value).
                append(",").append(m_groupCol.m_value).append(",").append(getFlags()).append("L").
                append( isDefFont() ? ",null" : (new StringBuffer()).append(",").append(quote(m_font.getText())).toString() ).toString();
    }

    public void setValue(Object o) {
        // Anything other than a ScatterChartAppearance is ignored and leaves the controls
        // unchanged.
        if (!(o instanceof ScatterChartAppearance))
            return;
        ScatterChartAppearance appearance = (ScatterChartAppearance)o;
        ch(o);
        Font font = appearance.getCharacterFont();
        m_font.setText(font.getName());
        m_fontList.setSelectedValue(font.getName(), true);
        // The font size spinner is limited to 6..30, so its key step is 1 because (30 - 6) / 50
        // truncates to 0.
        m_fontSize.set(font.getSize(), 6, 30);
        m_bold.setSelected(font.isBold());
        m_italic.setSelected(font.isItalic());
        m_char = appearance.getCharacter();
        // A character code of 0 means no character and shows an empty field, matching how change()
        // turns an empty field back into 0.
        m_charTxt.setText(m_char == 0 ? "" : String.valueOf((char)m_char));
        m_icon.setSelectedIndex(appearance.getIcon());
        int i = appearance.getIconSize();
        // Clamped because the size combo holds indices 0..30 and setSelectedIndex rejects an index
        // outside its items; a stored size of 45 shows as 30.
        if (i < 0)
            i = 0;
        if (i > 30)
            i = 30;
        m_iconSize.setSelectedIndex(i);
        // Column spinners range over 0..1000, giving a key step of 20.
        m_colX.set(appearance.getColumnX(), 0, 1000);
        m_colY.set(appearance.getColumnY(), 0, 1000);
        m_groupCol.set(appearance.getGroupByColumn(), 0, 1000);
        m_lines.setSelected(appearance.getConnectWithLines());
        m_group.setSelected(appearance.getUseGroupByColumn());
        // Called explicitly because setSelected and setSelectedIndex fire no item event when the
        // value does not change, so itemStateChanged alone could leave enabled states matching the
        // previous appearance.
        fix(m_group);
        fix(m_icon);
        super.setValue(o);
    }

    // for list of fonts
    public void valueChanged(ListSelectionEvent e) {
        // Null when the selection is cleared; the font text is then left as typed.
        Object selected = m_fontList.getSelectedValue();
        if (selected == null)
            return;
        m_font.setText(selected.toString());
        change(null);
    }

// focus handler
    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
        // Shared by m_charTxt and m_font, so leaving either field commits its text.
        change(null);
    }

    void change(Spin src) {
        // Only the first character counts: "ab" stores the code of 'a', and an empty field stores
        // 0. The Spin argument is not used, since every value is reread from the controls.
        m_char = ( m_charTxt.getText().length() > 0 ? ((int)m_charTxt.getText().charAt(0)) : 0 );

        // A null font name is passed whenever the controls match the default font, so the default
        // font is not stored by name.
        ScatterChartAppearance appearance = new ScatterChartAppearance(m_colX.m_value, m_colY.m_value, m_groupCol.m_value,
                                                                    getFlags(), (isDefFont() ? null : m_font.getText()));
        ch(null).getScatterChart().copy(appearance);
        // The same appearance that was copied into the object from getScatterChart() is then given
        // to the base editor as its new value.
        super.setValue(appearance);
    }

    public void actionPerformed(ActionEvent e) {
        change(null);
    }

// item handler
    public void itemStateChanged(ItemEvent e) {
        // fix runs before change() so dependent controls are enabled or disabled first; a combo
        // selection fires both a deselect and a select event, so change() runs twice for one pick.
        fix(e.getSource());
        change(null);
    }

    /**
     *	helper: enables the controls that depend on the changed one
     */
    void fix(Object o) {
        // Icon index 0 (Character) is the only choice drawn from a font, so the character and font
        // controls are enabled only then.
        if (o == m_icon) {
            boolean b = (m_icon.getSelectedIndex()==0);
            m_charTxt.setEnabled(b);
            m_font.setEnabled(b);
            m_fontList.setEnabled(b);
            m_fontSize.setEnabled(b);
            m_bold.setEnabled(b);
            m_italic.setEnabled(b);
        }
        // Checking Group By Column disables ColumnX and ColumnY and enables Group Column;
        // unchecking does the reverse.
        if (o == m_group) {
            boolean b = m_group.isSelected();
            m_colX.setEnabled(!b);
            m_colY.setEnabled(!b);
            m_groupCol.setEnabled(b);
        }
    }

    long getFlags() {
        // Packs the icon index, icon size index, line and group flags, character code, font size,
        // bold and italic into one long through ScatterChartAppearance.toFlag.
        return ScatterChartAppearance.toFlag( m_icon.getSelectedIndex(), m_iconSize.getSelectedIndex(), m_lines.isSelected(),
                    m_group.isSelected(), m_char, m_fontSize.m_value, m_bold.isSelected(), m_italic.isSelected() );
    }

    boolean isDefFont() {
        // All four properties must match DefaultConstants.D_SCATTER_CHART_CHARACTER_FONT; the name
        // is compared case-insensitively, so a name differing only in letter case still counts as
        // default.
        return m_bold.isSelected() == DefaultConstants.D_SCATTER_CHART_CHARACTER_FONT.isBold() &&
                m_italic.isSelected() == DefaultConstants.D_SCATTER_CHART_CHARACTER_FONT.isItalic() &&
                m_fontSize.m_value == DefaultConstants.D_SCATTER_CHART_CHARACTER_FONT.getSize() &&
                m_font.getText().toLowerCase().equals(DefaultConstants.D_SCATTER_CHART_CHARACTER_FONT.getName().toLowerCase());
    }

/**
     *	paints border group
     */
    protected void paintBorder(Graphics g) {
        super.paintBorder(g);
        int y;
        // x, y and group by column
        y = 5;
        // y holds 5 here and is passed as the x coordinate; the box starts at m_rect.y (17) and is
        // 80 pixels tall, enclosing the column spinners and the Group By Column check box.
        m_bdr.paintBorder(this, g, y, m_rect.y, m_rect.x - 13, 80);
        // icons
        y = m_icon.getLocation().y;
        // The top sits 23 pixels above the icon combo so the Icon and Icon Size labels fall
        // inside; with the combo at y 157 the box runs from 134 to 191.
        m_bdr.paintBorder(this, g, 5, y - 23, m_rect.x - 13, 57);
        // character and font
        y = m_charTxt.getLocation().y;
        // Starts 10 pixels above the character field (y 212) and runs 161 pixels down to 363,
        // enclosing the character, font name, font list, size and style controls.
        m_bdr.paintBorder(this, g, 5, y - 10, m_rect.x - 13, 161);
    }
}
