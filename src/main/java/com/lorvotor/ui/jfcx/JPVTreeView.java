package com.lorvotor.ui.jfcx;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.JViewport;

/**
 * JPVTreeView class wraps the functionality of the JPVTree inside a scrollable panel.
 * @see com.lorvotor.ui.jfcx.JPVTree
 */
public class JPVTreeView extends PVPanel {
    /*
     * Constructors
     * =============
     */ 
 
    /**
     * Creates a tree view with a new default tree.
     */
    public JPVTreeView() {
        this(new JPVTree());
    }

   /**
     * Creates a tree with the specified root
     */
    public JPVTreeView(PVNode r) {
        this(new JPVTree(r));
    }

   /**
     * Creates a tree view for the specified tree; a new tree is used when it is null
     */
    public JPVTreeView(JPVTree tree) {
        // A constructor may not run statements before super(), so the null check is done inline.
        // The tree that replaces a null argument is the one passed to super and also stored in
        // m_tree, so both refer to the same object.
        super( tree = tree == null? new JPVTree() : tree);
        m_tree = tree;
        // These bits are ORed into m_flags only after super returns, so whatever the superclass
        // constructor set in m_flags is kept.
        m_flags |= 0x400c200;
    }

    /**
     * sets the associated JPVTree view 
     */
    public void setTree(JPVTree t) {
        // A null argument is ignored and the current tree stays in place. Listeners added through
        // addAllListeners stay on the previous tree and are not moved to the new one.
        if( t != null ) {
            JViewport vt = getViewport();
            m_tree = t; 
            vt.setView( m_tree );
        }
    }

    /**
     * gets the associated JPVTree view 
     */
    public JPVTree getTree() {
        // m_tree is protected, so a subclass can leave it null. In that case a new tree is created
        // and put into the viewport, which means every delegating accessor below always works on a
        // non-null tree.
        if( m_tree == null ) {
            JViewport vt = getViewport();
            vt.setView( m_tree = new JPVTree() );
        }
        return m_tree;
    }
    
    /**
     * This returns the same object as getTree, typed as a JTree.
     */
    public JTree getJTree() {
        return ( JTree )getTree();
    }

    protected void paintComponent(Graphics g1) {
    
        // when not opaque, paint the background image or icon first
        try {
        
            // The background image is drawn only in non-opaque mode. It is drawn before
            // super.paintComponent, so anything super paints lands on top of it.
            if(! isOpaque() && m_image != null) {
            
                Rectangle rc = new Rectangle(getSize());
                adjustRect(rc,false);
                
                // Icon is tested first, so an Image subclass that also implements Icon is painted
                // at its own size. A plain Image is scaled to fill rc. An m_image of any other
                // type draws nothing.
                if( m_image instanceof Icon )
                    ((Icon)m_image).paintIcon(this, g1, rc.x, rc.y);
                else
                if( m_image instanceof Image )
                    g1.drawImage((Image)m_image, rc.x, rc.y, rc.width, rc.height, null);            
            }
            
            super.paintComponent(g1);
        }
        catch(Exception ex) {
            // Any exception from the image or from super is printed to stderr and not rethrown. If
            // the image drawing fails, super.paintComponent is skipped for that pass.
            System.err.println( ex.toString() );
        }
    }

    /**
     * Sets the transparent mode for the control, the tree and the viewport.
     * @param opaque2 defines transparency mode 
     */
    public void setOpaque(boolean opaque2) {
        super.setOpaque(opaque2);
        // While the superclass constructor runs, m_tree is still null, so a call from there
        // changes only this component. Once a tree exists, the tree and the viewport follow the
        // same mode.
        if(m_tree != null) {
            m_tree.setOpaque(opaque2);
            getViewport().setOpaque(opaque2);
        }
    }
        
    /**
     * gets whether the root is visible
     */
    public boolean isRootVisible() {
        return getTree().isRootVisible();
    }

    /**
     * sets whether the root is visible
     */
    public void setRootVisible(boolean b) {
        getTree().setRootVisible(b);
    }

    /**
     * sets whether the tree is editable
     */
    public void setEditable(boolean m) {
        getTree().setEditable( m );
    }

    /**
     * gets whether the tree is editable
     */
    public boolean isEditable() {
        return getTree().isEditable();
    }

    /**
     * sets whether the tree shows the expand/collapse handles 
     * for the roots. 
     */
    public void setShowsRootHandles(boolean newValue) {
        getTree().setShowsRootHandles( newValue );
    }

    /**
     * gets whether the tree shows the expand/collapse handles 
     * for the roots. 
     */
    public boolean getShowsRootHandles() {
        return getTree().getShowsRootHandles();
    }

   /**
     * sets the row height
     */
    public void setRowHeight(int nodeHeight) {
        getTree().setRowHeight( nodeHeight );
    }
           
    /**
     * gets the row height
     */
    public int getRowHeight() {
        return getTree().getNodeHeight();
    }

    public JPVTree.Renderer getRenderer() {
        // A renderer that is not a JPVTree.Renderer is dropped and setCellRenderer(null) is
        // called. The cast below relies on the tree then holding a JPVTree.Renderer. Every focus,
        // selection and image accessor goes through this method, so calling any of them replaces a
        // foreign renderer.
        if( !(getTree().getCellRenderer() instanceof  JPVTree.Renderer) ) {
            getTree().setCellRenderer(null);
        }
        return  ( JPVTree.Renderer)getTree().getCellRenderer();
    }

    /**
     * generate some default nodes 
     */
   public void setDemoNodes(boolean b) {
        // This parses as ((m_flags & 0x2000) != 0) != b, so the tree is touched only when the
        // requested state differs from the current bit. Setting true twice fills the nodes once.
        if( (getTree().m_flags & 0x2000) != 0 != b) {
            if( b ) {
                getTree().fillDemoNodes();
            }
            else {
                // Turning demo nodes off calls reset on the tree rather than removing specific
                // nodes.
                getTree().reset();
            }
        }
   }

   /**
     * whether demo nodes are shown
     */
   public boolean isDemoNodes() {
        // The demo state is read from the tree's m_flags, not from a field here, so it matches
        // whatever the tree last did.
        return ( getTree().m_flags & 0x2000) != 0 ;
    }

   /**
     * Flag that determines whether the renderer should look like if the Metal legacy LAF is installed 
     */
    public boolean getKeepMetalUI() {
        return getTree().getKeepMetalUI();
    }

   /**
     * Flag that determines whether the renderer should look like if the Metal legacy LAF is installed 
     */
    public void setKeepMetalUI(boolean flag) {
        getTree().setKeepMetalUI(flag);
    }

    /**
     * use LAF icons
     */
    public void setLAF(boolean b) {
        getTree().setLAF(b);
    }

    /**
     * use LAF icons
     */
    public boolean getLAF() {
        return getTree().getLAF();
    }

    /**
     * sets the left indent in pixels.    
     */
    public void setLeftChildIndent(int leftIndent) {
        getTree().setLeftChildIndent(leftIndent);
    }
    
    /**
     * gets the left indent in pixels.    
     */
    public int getLeftChildIndent() {
        return getTree().getLeftChildIndent();
    }

    /**
     * sets the right indent in pixels.    
     */
    public void setRightChildIndent(int rightIndent) {
        getTree().setRightChildIndent(rightIndent);
    }

    /**
     * gets the right indent in pixels.    
     */
    public int getRightChildIndent() {
        return getTree().getRightChildIndent();
    }

    /**
     * sets the image used in drawing the expanded cases.    
     */
    public void setExpandedIcon(Icon expandMarker) {
        getTree().setExpandedIcon( expandMarker );
    }

    /**
     * sets the image used in drawing the collapsed cases.    
     */
    public void setCollapsedIcon(Icon collapseMarker) {
        getTree().setCollapsedIcon( collapseMarker );
    }

    /**
     * controls the appearance of the node 
     */
    public int getPlusMinus() {
        return getTree().getPlusMinus();
    }
 
    /**
     * controls the appearance of the node 
     */
    public void setPlusMinus(int appearance ) {
        getTree().setPlusMinus( appearance );
    }

    /**
     * gets the color for lines and plus minus buttons 
     */
    public Color getPlusMinusColor( ) {
        return getTree().getPlusMinusColor();
    }
 
    /**
     * sets the color to be used for  lines and plus minus buttons
     */
    public void setPlusMinusColor(Color value) {
        getTree().setPlusMinusColor(value);
    }

    public void setLAF_Images(boolean b) {
        getTree().setLAF_Images(b);
    }

    public boolean getLAF_Images() {
        return getTree().getLAF_Images();
    }
    
    /**
     * whether the alternate selected images are used, if any.
     */
    public boolean getSelectedImages() {
        return getTree().getSelectedImages();
    }

    /**
     * use the alternate selected  images if any .
     * @param value whether we use alernate selected images.
     */
    public void setSelectedImages(boolean value) {
        getTree().setSelectedImages(value);
    }

    /**
     * whether the representation of the node in focus is expanded.
     */
    public boolean getExpandSelected() {
        return getTree().getExpandSelected();
    }

    /**
     * expand the representation of the node in focus.
     * @param b whether the selected node is expanded.
     */
    public void setExpandSelected(boolean b) {
        getTree().setExpandSelected(b);
    }

    /**
     * sets the size of the node images.
     * @param d the image size.
     */
    public void setImageSize(Dimension d) {
        getTree().setImageSize(d);
    }

    /**
     * gets the size of the node images.
     */
    public Dimension getImageSize() {
        return getTree().getImageSize();
    }

    /**
     * sets the look leaves.
     * @param value the bitset value
     */
    public void setLeafStyle(int value) {
        getTree().setLeafStyle(value);
    }

    /**
     * gets the styles of the leaf
     * @return the bitset
     */
    public int getLeafStyle() {
        return getTree().getLeafStyle();
    }

   /**
     * sets the focus border when the focus rectangle is drawn. 
     */
    public void setFocusBorder(int border) {
        getRenderer().setFocusBorder(border);
    }

   /**
     * gets the focus border set when the focus rectangle is drawn. 
     */
    public int getFocusBorder() {
        return getRenderer().getFocusBorder();
    }

   /**
     * Sets the flag that determines whether the selection rectangle will 
     * be drawn for the whole row or for the string.
     */
    public void setFocusBorderFull(boolean full) {
        getRenderer().setFocusBorderFull(full);
    }

   /**
     * gets the flag that determines whether the selection rectangle will 
     * be drawn for the whole row or for the string.
     */
    public boolean getFocusBorderFull() {
        return getRenderer().getFocusBorderFull();
    }

   /**
     * sets the focus border color.
     * @param value the color.
     */
    public void setFocusBorderColor(Color value) {
        getRenderer().setBorderSelectionColor(value);
    }

   /**
     * gets the color set for the focus border color. 
     */
    public Color getFocusBorderColor() {
        return getRenderer().getBorderSelectionColor();
    }

   /**
     * sets the color that forces the alpha image to have this color.
     * @param col the new color.
     */
    public void setImageColor(Color col) {
        getTree().setImageColor(col);
    }

   /**
     * gets the color that forces the alpha image to have this color.
     * @return the color set.
     */
    public Color getImageColor() {
        return getTree().getImageColor();
    }

    public void setTreeForeground(Color color) {
        getTree().setForeground(color);
    }

    public Color getTreeForeground() {
        return getTree().getForeground();
    }

    public void setTreeBackground(Color color) {
        getTree().setBackground(color);
    }

    public Color getTreeBackground() {
        return getTree().getBackground();
    }

    /**
     * sets the background color that is drawn for the focused string.
     * @param col the new background.
     */
    public void setFocusBackground(Color col) {
        getRenderer().setFocusBackground(col);
    }

    /**
     * gets the background color that is drawn for the focused string.
     */
    public Color getFocusBackground() {
        return getRenderer().getFocusBackground();
    }

   /**
     * sets the foreground color that is drawn for the focused string.
     */
    public void setFocusForeground(Color col) {
        getRenderer().setFocusForeground(col); 
    }

   /**
     * gets the foreground color that is drawn for the focused string.
     */
    public Color getFocusForeground() {
        return getRenderer().getFocusForeground();
    }

   /**
     * sets the background color that is drawn for the selected string.
     */
    public void setSelectionBackground(Color col) {
        getRenderer().setBackgroundSelectionColor(col);
    }

   /**
     * gets the background color that is drawn for the selected string.
     */
    public Color getSelectionBackground() {
        return getRenderer().getBackgroundSelectionColor();
    }

   /**
     * sets the foreground color that is drawn for the selected string.
     */
    public void setSelectionForeground(Color col) {
        getRenderer().setTextSelectionColor(col);
    }

   /**
     * gets the foreground color that is drawn for the selected string.
     */
    public Color getSelectionForeground() {
        return getRenderer().getTextSelectionColor();
    }

   /**
     * Hide individual images for some of the elements.
     * If <code> b</code> is true no images will be dislayed for the elements. 
     * @param b whether to disable image drawing.
     */
    public void setHideImages(boolean b) {
        getRenderer().setHideImages(b);
    }

   /**
     * Checks whether to disable the image drawing for the individual nodes.
     * @return whether imaging is disabled.
     * @see #setHideImages(boolean b)
     */
    public boolean getHideImages() {
        return getRenderer().getHideImages();
    }

    /**
     * sets the specified index to the image array
     */
    public void setImageAt( Object image, int index) {
        getRenderer().setImageAt(image,index);
    }

    public void setTreeFont(Font font) {
        getTree().setFont(font);
    }

    public Font getTreeFont() {
        return getTree().getFont();
    }

    /**
     * determines whether the selected node can be deleted from the tree.
     */
    public boolean getEnableDeleteKey() {
        return getTree().getEnableDeleteKey();
    }

    /**
     * determines whether the selected node can be deleted from the tree.
     */
    public void setEnableDeleteKey(boolean enable) {
        getTree().setEnableDeleteKey(enable);
    }

    /**
     * determines whether user can insert nodes.
     */
    public boolean getEnableInsertKey() {
        return getTree().getEnableInsertKey();
    }

    /**
     * determines whether user can insert nodes.
     */
    public void setEnableInsertKey(boolean enable) {
        getTree().setEnableInsertKey(enable);
    }

    /**
     * whether drop can be done over this tree
     */
    public boolean getEnableDrop() {
        return getTree().getEnableDrop();
    }

    /**
     * activates or deactivates the drop on this tree
     * @param enable false - dropping is disabled
     */
    public void setEnableDrop(boolean enable) {
        getTree().setEnableDrop(enable);
    }

    /**
     *确定是否可以从这个树拖动
     */
    public boolean getEnableDrag() {
        return getTree().getEnableDrag();
    }

    /**
     * 激活或取消在这个树拖动
     * @param enable false - dragging is disabled
     */
    public void setEnableDrag(boolean enable) {
        getTree().setEnableDrag(enable);
    }

    /**
     * sets the cursors shown while dragging over the tree
     */
    public void setDragCursors(Cursor canNotDrop, Cursor cutDrop, Cursor copyDrop) {
        getTree().setDragCursors(canNotDrop, cutDrop, copyDrop); 
    }


    /**
     * sets the sorting order.
     * @param order the new order can take full enumeration of the
     * Node sorted flags. 
     */
    public void setSorting( int order ) {
        getTree().setSorting(order);
    }

    /**
     * gets the sorting order
     * @return the new order can take full enumeration of the
     * PVNode sorted flags is returned.
     */
    public int  getSorting() {
        return getTree().getSorting();
    }



   /**
    * This method provides externally access to the root node.
    * @return the root of the tree structure.
    */
    public PVNode getRoot() {
        return getTree().getRoot();
    }


    /**
     * inserts the newchild at the specified position.
     */
    public void insertNodeAt( PVNode newChild, PVNode parent, int at ) {
        getTree().insertNodeAt(newChild, parent, at);
    }

    /**
     * removes the specified node.
     */
    public void  removeNode(PVNode toDelete) {
        getTree().removeNode(toDelete);
    }

   /**
    * function search for first node that has the specified string as label.
    * @param search string to look for
    * @return the first matching node, or null if the node is not found
    */
    public PVNode search(String search){
        // This uses a case-insensitive, whole-label match. An empty result gives null, and with
        // several matches only the first is returned.
        Vector res = search(search, false, false);
        return res.size() == 0? null : (PVNode) res.elementAt(0);
    }


    /**
     * function search for all the nodes that have the specified string as label.
     * @param search string to look for
     * @param caseSensitive is the searching case sensitive.
     * @param part whether matching a part of the label is enough.
     * @return the Vector of all the matching nodes.
     */
    public Vector search(String search, boolean caseSensitive, boolean part) {
        return getRoot().search(search,caseSensitive, part);
    }

    public PVNode getSelectedNode() {
        return getTree().getSelectedNode();
    }

    public void setSelectedNode(PVNode node) {
        getTree().setSelectedNode(node);
    }

    public void collapse(PVNode parent) {
        getTree().collapse(parent);
    }

    public void expand(PVNode parent) {
        getTree().expand(parent);
    }

    public PVNode nodeAt(int row) {
        return getTree().nodeAt(row);
    }

    public void reload(PVNode node) {
        getTree().reload(node);
    }

    public void addAllListeners(PVTreeListener listener) {
        // The listener is registered on five sources. The model registration goes to the model
        // that is current right now, so if the tree's model is replaced later, that registration
        // stays with the old model.
        getTree().addPVTreeListener(listener);
        getTree().addTreeExpansionListener(listener);
        getTree().addTreeWillExpandListener(listener);
        getTree().addTreeSelectionListener(listener);
        getTree().getModel().addTreeModelListener(listener);
    }

    public void removeAllListeners(PVTreeListener listener) {
        // Removal works against the current tree and model. It only undoes addAllListeners if
        // neither has been replaced in between.
        getTree().removePVTreeListener(listener);
        getTree().removeTreeExpansionListener(listener);
        getTree().removeTreeWillExpandListener(listener);
        getTree().removeTreeSelectionListener(listener);
        getTree().getModel().removeTreeModelListener(listener);
    }

    /**
     * tree object which holds the data
     */
    protected JPVTree m_tree;

    /**
     * image or an icon as background. 
     */
    public Object m_image;
}
