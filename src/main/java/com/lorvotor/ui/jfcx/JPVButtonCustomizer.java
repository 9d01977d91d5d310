/*
 * Builds a fixed-layout editing panel for a JPVButton bean, acting as its java.beans.Customizer.
 * setObject reads the target's current settings into text fields, combo boxes, check boxes and
 * color buttons. It also registers this panel as the listener on each of them. Every later user
 * edit arrives through actionPerformed, itemStateChanged or keyReleased and goes to doEvent.
 * doEvent finds which control fired, writes the matching setter on the target, repaints it,
 * sometimes restores its size and re-lays out its parent, and reports the change through the
 * shared PropertyChangeSupport. The m_ok flag keeps events raised while the controls are being
 * filled from reaching doEvent.
 */
package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.PVBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.Customizer;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Implements the listener interfaces itself, so one doEvent method handles the color buttons,
 * check boxes, combo boxes and both text fields.
 */
public class JPVButtonCustomizer extends JComponent implements Customizer, KeyListener, ItemListener, ActionListener
{

    /**
     * Created in init0 and used by the add and remove listener methods, so init0 must run before
     * any listener is registered.
     */
    protected PropertyChangeSupport m_sup;
    /**
     * The bean being edited. It is set by setObject, and doEvent writes every change to it.
     */
    protected JPVButton m_targ;
    /**
     * Index 0 holds the main text and index 1 the pressed text.
     */
    protected JTextField m_t[];
    /**
     * Combo boxes by index: 0 border style, 1 shadow position, 2 shadow width, 3 horizontal 3D, 4
     * vertical 3D, 5 image alignment, 6 triangle style, 7 triangle kind.
     */
    protected JComboBox m_k[];
    /**
     * Eighteen check boxes, one per boolean property. Their array index is the case number that
     * doEvent switches on.
     */
    protected JCheckBox m_c[];
    /**
     * Eight color buttons whose index selects both the getter and the setter in doEvent.
     */
    protected JButton m_b[];
    /**
     * The target's size as captured by setObject. doEvent sets the target back to it before a
     * relayout.
     */
    protected int m_width;
    protected int m_height;
    public String m_name;

    protected void init0()
    {
        m_sup = new PropertyChangeSupport(this);
        setLayout(null);
        // m_top and m_col must already be set when this runs, since the size and background depend
        // on them. With the constructor's m_top of 84 the panel is 285 by 452.
        setSize(285, m_top + 368);
        setPreferredSize(new Dimension(285, m_top + 368));
        setOpaque(true);
        setBackground(m_col);
    }

    public JPVButtonCustomizer()
    {
        m_width = 0;
        m_height = 0;
        m_name = "Button";
        // These fields are assigned before init0 because init0 reads m_top and m_col.
        m_top = 84;
        m_ok = false;
        m_f = new Font("SansSerif", 0, 11);
        m_col = new Color(-2961206);
        init0();
    }

    public void setObject(Object parent)
    {
        // The argument must be a JPVButton, otherwise the cast throws ClassCastException.
        m_targ = (JPVButton)parent;
        m_width = m_targ.getWidth();
        m_height = m_targ.getHeight();
        // Controls are built only on the first call. A later call only switches the target and
        // re-reads its size, and the controls keep the values read from the earlier target.
        if(m_c != null)
            return;
        // m_ok stays false while items are added and selections set. Without it, the ItemEvents
        // fired by addItem and setSelectedIndex would be sent into doEvent and written back to the
        // target.
        m_ok = false;
        m_t = new JTextField[2];
        m_t[0] = new JTextField(m_targ.getText());
        m_t[1] = new JTextField(m_targ.getTextPressed());
        for(int i = 0; i < 2; i++)
        {
            add(m_t[i]);
            m_t[i].addKeyListener(this);
        }

        JLabel lbl[] = new JLabel[11];
        lbl[0] = new JLabel("Border Style");
        lbl[1] = new JLabel(" Text");
        lbl[2] = new JLabel("Main");
        lbl[3] = new JLabel("Pressed");
        lbl[4] = new JLabel(" Shadow");
        lbl[5] = new JLabel("Position");
        lbl[6] = new JLabel(" Width");
        lbl[7] = new JLabel(" Text 3D effect");
        lbl[8] = new JLabel("Image Alignment");
        lbl[9] = new JLabel("Triangle style");
        lbl[10] = new JLabel("Triangle");
        // The label loop below also creates the combo boxes, but only for its first eight passes
        // (i < 8). Labels 8 to 10 get no combo of their own.
        m_k = new JComboBox[8];
        for(int i = 0; i < 11; i++)
        {
            add(lbl[i]);
            lbl[i].setFont(m_f);
            lbl[i].setBackground(m_col);
            lbl[i].setForeground(Color.black);
            lbl[i].setOpaque(true);
            if(i >= 8)
                continue;
            m_k[i] = new JComboBox();
            m_k[i].setLightWeightPopupEnabled(false);
            add(m_k[i]);
            m_k[i].setFont(m_f);
            m_k[i].addItemListener(this);
        }

        m_c = new JCheckBox[18];
        m_c[0] = new JCheckBox("LookAndFeel Colors", m_targ.getLAF_Colors());
        m_c[1] = new JCheckBox("LookAndFeel Font", m_targ.getLAF_Font());
        m_c[2] = new JCheckBox("Opaque", m_targ.isOpaque());
        m_c[3] = new JCheckBox("Three Button States", m_targ.getThreeButtonStates());
        m_c[4] = new JCheckBox("Can Keep Pressed State", m_targ.getCanKeepPressed());
        m_c[5] = new JCheckBox("Can Get Focus", m_targ.getCanGetFocus());
        m_c[6] = new JCheckBox("Switch Colors On Press", m_targ.getSwitchColorsOnPress());
        m_c[7] = new JCheckBox("Switch Shadow On Press", m_targ.getSwitchShadowOnPress());
        m_c[8] = new JCheckBox("Extra Popped Up", m_targ.getExtraPoppedUp());
        m_c[9] = new JCheckBox("Multi-Lined Text", m_targ.getMultiLine());
        m_c[10] = new JCheckBox("Auto Resize", m_targ.getAutoResize());
        m_c[11] = new JCheckBox("Enable Enter Key", m_targ.getEnableEnter());
        m_c[12] = new JCheckBox("Enable Space Key", m_targ.getEnableSpace());
        m_c[13] = new JCheckBox("Enable Escape Key", m_targ.getEnableEscape());
        m_c[14] = new JCheckBox("Focus Rectangle", m_targ.getFocusRect());
        m_c[15] = new JCheckBox("Focus Rectangle Around Text", m_targ.getFocusRectAroundText());
        m_c[16] = new JCheckBox("Focus Rectangle is Dotted", m_targ.getFocusDotRect());
        m_c[17] = new JCheckBox("Aureole", m_targ.getAureole());
        for(int i = 0; i < 18; i++)
        {
            m_c[i].addItemListener(this);
            m_c[i].setFont(m_f);
            m_c[i].setMargin(new Insets(0, 0, 0, 0));
            m_c[i].setBackground(m_col);
            add(m_c[i]);
            // m_c[17] (Aureole) is skipped here because it is placed later under the 3D group.
            if(i == 17)
                break;
            // Check boxes stack 17 pixels apart, with a 2 pixel gap after the first three. For
            // example, i = 3 with m_top 84 gives y = 77 + 51 + 2 = 130. Each box is one pixel
            // wider than the one before it.
            m_c[i].setBounds(113, (m_top - 7) + i * 17 + (i <= 2 ? 0 : 2), 151 + i, 16);
        }

        m_k[0].addItem("LookAndFeel");
        m_k[0].addItem("None");
        m_k[0].addItem("Simple1");
        m_k[0].addItem("Simple2");
        m_k[0].addItem("Simple3");
        m_k[0].addItem("Simple4");
        m_k[0].addItem("Simple5");
        m_k[0].addItem("Standard1");
        m_k[0].addItem("Standard2");
        m_k[0].addItem("Standard3");
        m_k[0].addItem("Vague");
        m_k[0].addItem("Double");
        m_k[0].addItem("Triple");
        m_k[0].addItem("Triple2");
        m_k[0].addItem("Frame");
        m_k[0].addItem("Picture");
        // i starts at -1, so after the pre-increment below an unknown code selects entry 0,
        // LookAndFeel. Code 0 selects None, and each listed code selects its list entry, which is
        // one more than the value assigned here.
        int i = -1;
        switch(m_targ.getBorderStyle())
        {
        default:
            break;

        case 0:
            i = 0;
            break;

        case 196609: 
            i = 1;
            break;

        case 163842: 
            i = 2;
            break;

        case 1056388057: 
            i = 10;
            break;

        case 634795091: 
            i = 9;
            break;

        case 1420252785: 
            i = 13;
            break;

        case 9994377: 
            i = 7;
            break;

        case 11960466: 
            i = 4;
            break;

        case 2031633: 
            i = 6;
            break;

        case 1474578: 
            i = 3;
            break;

        case 937369209: 
            i = 11;
            break;

        case 95847570: 
            i = 5;
            break;

        case 1874767546: 
            i = 12;
            break;

        case 1311728473: 
            i = 14;
            break;

        case 81036937: 
            i = 8;
            break;
        }
        m_k[0].setSelectedIndex(++i);
        m_k[1].addItem("None");
        m_k[1].addItem("Right-Bottom");
        m_k[1].addItem("Left-Bottom");
        m_k[1].addItem("Left-Top");
        m_k[1].addItem("Right-Top");
        // The shadow position value is used directly as the list index, so it is expected in 0..4.
        m_k[1].setSelectedIndex(m_targ.getShadow());
        for(i = 0; i < 16; i++)
            m_k[2].addItem(String.valueOf(i));

        // Entries are the strings 0 to 15, so the selected index equals the shadow width.
        m_k[2].setSelectedIndex(m_targ.getShadowWidth());
        m_k[3].addItem("Left 2");
        m_k[3].addItem("Left 1");
        m_k[3].addItem("None");
        m_k[3].addItem("Right 1");
        m_k[3].addItem("Right 2");
        // The 3D offsets range from -2 to 2, and adding 2 turns them into list indices 0..4. The
        // vertical combo below uses the same shift.
        m_k[3].setSelectedIndex(m_targ.getHorizontal3D() + 2);
        m_k[4].addItem("Top 2");
        m_k[4].addItem("Top 1");
        m_k[4].addItem("None");
        m_k[4].addItem("Bottom 1");
        m_k[4].addItem("Bottom 2");
        m_k[4].setSelectedIndex(m_targ.getVertical3D() + 2);
        m_k[5].addItem("Right");
        m_k[5].addItem("Left");
        m_k[5].addItem("Bottom");
        m_k[5].addItem("Top");
        m_k[5].addItem("Center");
        m_k[5].setSelectedIndex(m_targ.getImageAlignment());
        m_k[7].addItem("None");
        m_k[7].addItem("Lined");
        m_k[7].addItem("Left");
        m_k[7].addItem("Up");
        m_k[7].addItem("Right");
        m_k[7].addItem("Down");
        m_k[7].addItem("Box");
        m_k[7].addItem("CheckBox1");
        m_k[7].addItem("CheckBox2");
        m_k[7].addItem("CheckBox3");
        m_k[7].addItem("CheckBox4");
        m_k[7].addItem("CheckBox5");
        // low bits hold the triangle kind, bits 8..11 its style
        int tr = m_targ.getTriangle();
        int tr2 = (tr >> 8) & 0xf;
        if((tr & 7) == 7)
        {
            // For example, a stored 0x407 gives tr2 4, which drops to 3, so tr becomes 10 and
            // CheckBox4 is selected. doEvent turns index 10 back into 0x407.
            tr2 &= 7;
            if(tr2 > 2)
                tr2--;
            tr = 7 + tr2;
            tr2 = 0;
        }
        // For the other kinds only the low nibble is used, so the style bits in 8..11 do not
        // affect the index.
        m_k[7].setSelectedIndex(tr & 0xf);
        m_k[6].addItem("Normal");
        m_k[6].addItem("Arrow1");
        m_k[6].addItem("Arrow2");
        m_k[6].addItem("Arrow3");
        m_k[6].addItem("Arrow4");
        m_k[6].addItem("Long");
        // This reverses the style encoding in doEvent. The value 4 means Long (index 5), values 8
        // and up carry an Arrow number in their low two bits, and any other value above 5 falls
        // back to Normal. For example, tr2 9 gives 2 + 1 = 3, which is Arrow3.
        if(tr2 == 4)
            tr2 = 5;
        if(tr2 > 7)
            tr2 = 2 + (tr2 & 3);
        if(tr2 > 5)
            tr2 = 0;
        m_k[6].setSelectedIndex(tr2);
        // The first row holds image alignment, triangle kind and triangle style, above the m_top
        // baseline. The column below it holds border style, text, shadow and 3D.
        lbl[8].setBounds(10, m_top - 44, 90, 12);
        m_k[5].setBounds(12, m_top - 32, 73, 19);
        lbl[10].setBounds(110, m_top - 44, 50, 12);
        m_k[7].setBounds(100, m_top - 32, 85, 19);
        lbl[9].setBounds(203, m_top - 44, 70, 12);
        m_k[6].setBounds(200, m_top - 32, 73, 20);
        lbl[0].setBounds(8, m_top + 0, 90, 12);
        m_k[0].setBounds(5, m_top + 12, 94, 19);
        lbl[1].setBounds(10, m_top + 35, 27, 12);
        lbl[2].setBounds(15, m_top + 47, 26, 12);
        m_t[0].setBounds(12, m_top + 59, 80, 18);
        lbl[3].setBounds(15, m_top + 77, 43, 12);
        m_t[1].setBounds(12, m_top + 89, 80, 18);
        lbl[4].setBounds(10, m_top + 117, 47, 12);
        lbl[5].setBounds(15, m_top + 130, 70, 12);
        m_k[1].setBounds(12, m_top + 142, 80, 19);
        lbl[6].setBounds(15, m_top + 163, 70, 12);
        m_k[2].setBounds(12, m_top + 175, 80, 19);
        lbl[7].setBounds(10, m_top + 207, 75, 12);
        m_k[3].setBounds(12, m_top + 220, 80, 19);
        m_k[4].setBounds(12, m_top + 245, 80, 19);
        // The Aureole box goes under the two 3D combos because setAur enables or disables those
        // combos.
        m_c[17].setBounds(12, m_top + 270, 80, 16);
        // Calling setAur here also writes the value to the target and fires an Aureole event,
        // which happens while m_ok is still false.
        setAur(m_c[17].isSelected());
        m_k[2].setEnabled(m_targ.getShadow() != 0);
        // This overrides the bounds given to m_c[0] in the check-box loop and moves it to just
        // above the color buttons.
        m_c[0].setBounds(11, m_top + 295, 120, 15);
        m_b = new JButton[8];
        m_b[0] = new JButton("Foreground");
        m_b[1] = new JButton("BackColor");
        m_b[2] = new JButton("Mouse In");
        m_b[3] = new JButton("Pressed");
        m_b[4] = new JButton("Shadow");
        m_b[5] = new JButton("Text3D");
        m_b[6] = new JButton("Border");
        m_b[7] = new JButton("FocusRect");
        for(i = 0; i < 8; i++)
        {
            m_b[i].setFont(m_f);
            m_b[i].setMargin(new Insets(0, 0, 0, 0));
            add(m_b[i]);
            m_b[i].addActionListener(this);
            if(i > 1)
                m_b[i].setBounds(11 + (i + 1) % 3 * 88, m_top + 310 + ((i + 1) / 3) * 17, 86, 16);
            else
                m_b[i].setBounds(51 + i * 100, m_top + 310, 97, 16);
        }

        // From here on, user changes to the controls reach doEvent.
        m_ok = true;
    }

    /**
     * Applies Aureole directly to the target. The two 3D offset combos are disabled while Aureole
     * is on. Listeners are notified with a null old value.
     */
    private void setAur(boolean b)
    {
        m_targ.setAureole(b);
        m_k[3].setEnabled(!b);
        m_k[4].setEnabled(!b);
        m_sup.firePropertyChange("Aureole", null, new Boolean(b));
    }

    protected void paintComponent(Graphics g)
    {
        try
        {
            g.setColor(m_col);
            g.fillRect(0, 0, getWidth(), getHeight());
            // Draws the title twice, white and then black offset by one pixel, which gives it a
            // raised look.
            String s = new StringBuffer().append("Lorvotor ").append(m_name).toString();
            g.setFont(new Font("SansSerif", 1, 18));
            g.setColor(Color.white);
            g.drawString(s, 8, 14);
            g.setColor(Color.black);
            g.drawString(s, 9, 15);
            g.setFont(new Font("Courier", 1, 13));
            g.drawString("www.lorvotor.com", 10, 29);
            // These five rectangles frame the control groups laid out in setObject: the top row,
            // the text fields, the shadow controls, the 3D controls, and the color buttons.
            PVBorder.draw(g, new Rectangle(5, m_top - 48, 276, 43), 11305053, m_col);
            PVBorder.draw(g, new Rectangle(5, m_top + 39, 95, 74), 11305053, m_col);
            PVBorder.draw(g, new Rectangle(5, m_top + 122, 95, 80), 11305053, m_col);
            PVBorder.draw(g, new Rectangle(5, m_top + 212, 95, 80), 11305053, m_col);
            PVBorder.draw(g, new Rectangle(5, m_top + 302, 275, 64), 11305053, m_col);
        }
        catch(Exception exception) { }
    }

    /**
     * The three handlers pass a mode code to doEvent that tells it which control array to search.
     * They do nothing until setObject has finished.
     */
    public void actionPerformed(ActionEvent e)
    {
        if(m_ok)
            doEvent(e.getSource(), 0);
    }

    public void itemStateChanged(ItemEvent e)
    {
        if(m_ok)
            doEvent(e.getSource(), 100);
    }

    /**
     * Releasing a key is used instead of typing one, so the field's text already includes the key.
     */
    public void keyReleased(KeyEvent e)
    {
        if(m_ok)
            doEvent(e.getSource(), 200);
    }

    public void keyTyped(KeyEvent e)
    {
    }

    public void keyPressed(KeyEvent e)
    {
    }

    // i: 0 for button actions, 100 for item changes, 200 for key releases; becomes 1000 when a relayout is needed
    public void doEvent(Object source, int i)
    {
        String name = null;
        Object oNew = null;
        Object oOld = null;
        JPVButton o = m_targ;
        if(i == 0)
        {
            // Finds the pressed button. If the source is none of the eight, listeners get an event
            // with an empty name and nulls, and nothing else changes.
            do
            {
                if(source == m_b[i])
                    break;
                if(++i > 7)
                {
                    m_sup.firePropertyChange("", null, null);
                    return;
                }
            } while(true);
            name = "Foreground";
            Color c = o.getForeground();
            switch(i)
            {
            case 6:
                name = "BorderColor";
                c = o.getBorderColor();
                break;

            case 0:
            default:
                break;

            case 1:
                name = "BackColor";
                c = o.getBackColor();
                break;

            case 2:
                name = "MouseInsideForeground";
                c = o.getMouseInsideForeground();
                break;

            case 3:
                name = "BackPressedColor";
                c = o.getBackPressedColor();
                break;

            case 4:
                name = "ShadowColor";
                c = o.getShadowColor();
                break;

            case 5:
                name = "Text3DColor";
                c = o.getText3DColor();
                break;

            case 7:
                name = "FocusRectColor";
                c = o.getFocusRectColor();
                break;
            }
            // The old color is both the dialog's starting choice and the old value in the event.
            // Cancelling (a null result) or picking the same color returns before the repaint and
            // before any event is fired.
            oOld = c;
            c = JColorChooser.showDialog(this, m_b[i].getText(), c);
            if(c == null || c.equals(oOld))
                return;
            switch(i)
            {
            case 6:
                o.setBorderColor(c);
                break;

            case 0:
                o.setForeground(c);
                break;

            case 1:
                o.setBackColor(c);
                break;

            case 2:
                o.setMouseInsideForeground(c);
                break;

            case 3:
                o.setBackPressedColor(c);
                break;

            case 4:
                o.setShadowColor(c);
                break;

            case 5:
                o.setText3DColor(c);
                break;

            case 7:
                o.setFocusRectColor(c);
                break;
            }
            oNew = c;
        }
        if(i == 100)
        {
            i = 0;
            do
            {
                if(source == m_c[i])
                    break;
                if(++i > 17)
                {
                    i = 100;
                    break;
                }
            } while(true);
            if(i <= 17)
            {
                boolean bState = m_c[i].isSelected();
                switch(i)
                {
                case 17:
                    // Aureole goes through setAur so the 3D combos follow it. This fires an
                    // Aureole event there, and another one at the end of this method.
                    name = "Aureole";
                    setAur(bState);
                    break;

                case 0:
                    name = "LAF_Colors";
                    o.setLAF_Colors(bState);
                    break;

                case 1:
                    name = "LAF_Font";
                    o.setLAF_Font(bState);
                    break;

                case 2:
                    name = "Opaque";
                    o.setOpaque(bState);
                    break;

                case 3:
                    name = "ThreeButtonStates";
                    o.setThreeButtonStates(bState);
                    break;

                case 4:
                    name = "CanKeepPressed";
                    o.setCanKeepPressed(bState);
                    break;

                case 5:
                    name = "CanGetFocus";
                    o.setCanGetFocus(bState);
                    break;

                case 6:
                    name = "SwitchColorsOnPress";
                    o.setSwitchColorsOnPress(bState);
                    break;

                case 7:
                    name = "SwitchShadowOnPress";
                    o.setSwitchShadowOnPress(bState);
                    break;

                case 8:
                    name = "ExtraPoppedUp";
                    o.setExtraPoppedUp(bState);
                    break;

                case 9:
                    name = "MultiLine";
                    o.setMultiLine(bState);
                    break;

                case 10:
                    name = "AutoResize";
                    o.setAutoResize(bState);
                    break;

                case 11:
                    name = "EnableEnter";
                    o.setEnableEnter(bState);
                    break;

                case 12:
                    name = "EnableSpace";
                    o.setEnableSpace(bState);
                    break;

                case 13:
                    name = "EnableEscape";
                    o.setEnableEscape(bState);
                    break;

                case 14:
                    name = "FocusRect";
                    o.setFocusRect(bState);
                    break;

                case 15:
                    name = "FocusRectAroundText";
                    o.setFocusRectAroundText(bState);
                    break;

                case 16:
                    name = "FocusDotRect";
                    o.setFocusDotRect(bState);
                    break;
                }
                // Any check-box change forces the size restore and parent relayout below.
                i = 1000;
                oNew = new Boolean(bState);
            }
        }
        if(i == 100)
        {
            i = 0;
            do
            {
                if(source == m_k[i])
                    break;
                if(++i > 7)
                {
                    i = 100;
                    break;
                }
            } while(true);
            if(i <= 7)
            {
                int iState = m_k[i].getSelectedIndex();
                if(i == 0)
                {
                    // The pre-decrement removes the one-entry offset of the LookAndFeel item. Then
                    // -1 means LookAndFeel, 0 (None) keeps the value 0, and 1 to 14 become the
                    // same style codes that setObject reads. For example, 0x30001 is 196609 and
                    // maps back to entry 1.
                    switch(--iState)
                    {
                    case -1: 
                        i = 1000;
                        break;

                    case 1:
                        iState = 0x30001;
                        break;

                    case 2:
                        iState = 0x28002;
                        break;

                    case 3:
                        iState = 0x168012;
                        break;

                    case 4:
                        iState = 11960466;
                        break;

                    case 5:
                        iState = 95847570;
                        break;

                    case 6:
                        iState = 2031633;
                        break;

                    case 7:
                        iState = 9994377;
                        break;

                    case 8:
                        iState = 81036937;
                        break;

                    case 9:
                        iState = 634795091;
                        break;

                    case 10:
                        iState = 1056388057;
                        break;

                    case 11:
                        iState = 937369209;
                        break;

                    case 12:
                        iState = 1874767546;
                        break;

                    case 13:
                        iState = 1420252785;
                        break;

                    case 14:
                        iState = 1311728473;
                        break;
                    }
                    // LAF_Borders is true only for the LookAndFeel entry. In that case i is 1000,
                    // so the switch below skips setBorderStyle, name stays null, and only the
                    // LAF_Borders event is sent.
                    o.setLAF_Borders(i == 1000 ? true : false);
                    m_sup.firePropertyChange("LAF_Borders", i == 1000 ? false : true, i == 1000 ? true : false);
                }
                switch(i)
                {
                case 0:
                    name = "BorderStyle";
                    o.setBorderStyle(iState);
                    break;

                case 1:
                    name = "Shadow";
                    o.setShadow(iState);
                    // The width combo is enabled only when a shadow position other than None is
                    // chosen.
                    m_k[2].setEnabled(iState > 0);
                    break;

                case 2:
                    name = "ShadowWidth";
                    o.setShadowWidth(iState);
                    break;

                case 3:
                    name = "Horizontal3D";
                    // This reverses the +2 applied in setObject, giving an offset from -2 to 2.
                    iState -= 2;
                    o.setHorizontal3D(iState);
                    break;

                case 4:
                    name = "Vertical3D";
                    iState -= 2;
                    o.setVertical3D(iState);
                    break;

                case 5:
                    name = "ImageAlignment";
                    o.setImageAlignment(iState);
                    break;

                case 6:
                case 7:
                    name = "Triangle";
                    // Both triangle combos rebuild one packed value. The kind goes in the low bits
                    // and the style in bits 8..11. Check-box kinds store their CheckBox number in
                    // place of a style.
                    i = m_k[6].getSelectedIndex();
                    iState = m_k[7].getSelectedIndex();
                    // For example, kind Left (2) with Arrow3 (3) gives 2 | 0x800 | 0x100 = 0x902,
                    // and setObject decodes it back to those two entries.
                    if(iState >= 7)
                    {
                        i = iState - 7;
                        if(i > 2)
                            i++;
                        iState = 7 | i << 8;
                    } else
                    if(i == 5)
                        iState |= 0x400;
                    else
                    if(i > 2)
                        iState |= 0x800 | (i - 2) << 8;
                    else
                        iState |= i << 8;
                    o.setTriangle(iState);
                    break;
                }
                oNew = new Integer(iState);
                // Any combo change restores the size and re-lays out the parent.
                i = 1000;
            }
        }
        if(i == 200)
        {
            if(source == m_t[0])
            {
                // Equality is checked before setText, so pressed text follows the main text only
                // while the two were identical. For example, with both set to "OK", typing "OKs"
                // into the main field updates the pressed field and the target's pressed text too.
                if(o.getText().compareTo(o.getTextPressed()) == 0)
                {
                    m_t[1].setText(m_t[0].getText());
                    o.setTextPressed(m_t[0].getText());
                }
                o.setText(m_t[0].getText());
                name = "Text";
                oNew = m_t[0].getText();
                // The main text triggers a relayout only when AutoResize is on. Edits to the
                // pressed text never do.
                if(o.getAutoResize())
                    i = 1000;
            }
            if(source == m_t[1])
            {
                o.setTextPressed(m_t[1].getText());
                name = "TextPressed";
                oNew = m_t[1].getText();
            }
        }
        // The target goes back to the size captured in setObject, and then its parent lays out its
        // children again.
        if(i == 1000)
        {
            o.setSize(m_width, m_height);
            o.getParent().doLayout();
        }
        // The target is repainted for every handled event. Changes to the pressed text fire only
        // the TextPressed event, even when the main text is updated along with it.
        o.repaint();
        if(name != null)
            m_sup.firePropertyChange(name, oOld, oNew);
    }

    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        m_sup.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l)
    {
        m_sup.removePropertyChangeListener(l);
    }

    /**
     * The vertical offset that the layout in setObject and the frames in paintComponent are
     * measured from.
     */
    public int m_top;
    /**
     * Stays false until setObject has built and filled every control. While it is false, the three
     * event handlers do not call doEvent.
     */
    public boolean m_ok;
    public Font m_f;
    /**
     * Used as the background of the panel, labels and check boxes, and also passed to
     * PVBorder.draw.
     */
    public Color m_col;
}
