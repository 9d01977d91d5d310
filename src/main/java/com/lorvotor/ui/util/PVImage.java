/*
 * Draws small shaded glyphs with AWT Graphics and loads images. The glyphs are folder, sphere,
 * box, page, stacked and plus/minus shapes, arrow triangles, dotted grips and checkboxes. shift
 * derives lighter or darker variants of a base color, which node, triangle and center use to fake
 * raised or sunken edges. center sizes a glyph to fit a cell, centres it and hands it to triangle,
 * checkbox or drawImage. The Image overload of node clears the image and then calls the Graphics
 * overload. file11 tries the classpath first and falls back to file, and both block in wait until
 * the image has loaded.
 */
package com.lorvotor.ui.util;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class PVImage {

 /**
  * Paints a glyph into an offscreen image: clears w by h to the background (white when null), then
  * draws with the Graphics overload, using light gray when clr is null; a null image is ignored.
  */
 static public final void node (Image image, Color clr, Color clrBack,int w,int h,int style) {
  if (image==null) return;
  Graphics g = image.getGraphics();
  g.setColor (clrBack==null? Color.white : clrBack);
	// Post-decrement: the clear covers the full w by h, while the glyph gets one pixel less each
	// way so its right and bottom edges stay inside.
	g.fillRect (0,0,w--,h--);
  node (g,clr==null? Color.lightGray : clr, 0,0,w,h,style);
  g.dispose();
 }

 /**
  * Style picks the shape: below 2 a folder (1 the open one), 2 to 13 the switch below, above 13
  * nothing; only the current color of g is changed.
  */
 static public final void node (Graphics g, Color clr, int x,int y,int w,int h,int style) {
  if (style==0) w--;
  int pn,l,i=0, xx[]=new int[8], yy[]=new int[8];
  g.setColor (clr);
       if (style>=2) {
   // Round and square shapes use a square of side min(w,h), and pn is the top offset that centres
   // it vertically, e.g. w=16, h=20 gives side 16 and pn=2.
   if (w>h) w=h; pn=(h-w+1)/2;
   switch (style) {
    // Sphere: offset rings in a lightened and a darkened tone leave a highlight at the upper left
    // and a shade at the lower right of the filled disc.
    case 2: w-=2; y+=pn;
            g.setColor (shift(clr,-4));
            g.drawOval (x,  y,  w, w);
            g.drawOval (x+1,y,  w, w);
            g.drawOval (x++,++y,w, w);
            g.setColor (shift(clr, 2));
            g.drawOval (x+1,y,  w, w);
            g.drawOval (x+1,y+1,w, w);
            g.drawOval (x,  y,  w, w);
            g.setColor (clr);
            g.fillOval (x,y,w, w);
            g.drawOval (x,y,w, w);
            break;
    case 3: h=w;
            // concentric shaded circles
            for (double z=h/24.0; i<5;) {
             // Five discs shrink by 3z and step inward by z, with shift rates 6, 3, 0, -3, -6
             // running from darkest outside to lightest centre; for h=24, z=1 and the first disc
             // is 24 wide at offset 1.
             g.setColor (shift (clr, 3*(2-i)));
             w=(int)(h-3*z*i);
             l=(int)(z*(++i));
             g.fillOval (x+l, y+l+pn, w, w);
             if (i==0) g.drawOval (x+l, y+l+pn, w, w);
            } break;
    // Raised square: a lightened outline with darkened bottom and right edges, then the face
    // filled two pixels smaller inside it.
    case 4: w-=2; h=pn+1; y+=h;
            g.setColor (shift(clr,-4));
            g.drawRect (x,   y,   w,   w);
            g.setColor (shift(clr, 2));
            g.drawLine (x,   y+w, x+w, y+w);
            g.drawLine (x+w, y+1, x+w, y+w);
            g.setColor (clr);
            w-=2; x++; y++;
            g.fillRect (x, y, w,w);
            g.drawRect (x, y, w,w);
            break;
    // An odd side puts the centre l=w/2 on a pixel, so the cross and diagonal rays behind the disc
    // stay symmetric.
    case 6: if ((w&1)==0) w--;
            l=w/2;
            h=pn; y+=h;
            g.setColor (shift (clr,  2));
            g.drawLine (x+1,    y+1,  x+w-1, y+w-1);
            g.drawLine (x+1,    y+w-1,x+w-1, y+1);
            g.drawLine (x,      y+l,  x+w,   y+l);
            g.drawLine (x+l,    y,    x+l,   y+w);
            g.setColor (clr);
            w-=2; x++; y++;
            g.fillOval (x,y,w,w);
            g.setColor (shift(clr, 2));
            g.drawOval (x,y,w,w);
            break;
    case 7: case 8:
            // Page with a folded corner: i, a third of the width, is the fold size, and the six
            // points run fold, right, bottom right, bottom left, top left and back to the fold.
            i=(w+1)/3;
            yy[1]=y+i;
            xx[3]=xx[4]   =x;
            yy[0]=yy[5]=yy[4]   =y;
            xx[1] =xx[2]  =x+w;
            xx[0] =xx[5]  =x+w-i;
            yy[2] =yy[3]  =y+h;
            g.setColor (shift(clr, -3));
            g.fillPolygon (xx,yy,6);
            g.setColor (Color.black);
            g.drawPolygon (xx,yy,6);
            g.drawLine (xx[0],y,xx[0],y+i);
            g.drawLine (xx[0],y+i,x+w,y+i);
            w-=3;
            // Style 8 adds text lines every pn pixels from the fold down to five sixths of the
            // height, e.g. w=h=18 gives i=6, pn=3 and lines at y+9 and y+12.
            pn=2+h/18; h-=h/6;
            // text lines of the page icon
            if (style==8) while ((i+=pn)<h) g.drawLine (x+3,y+i,x+w,y+i);
            break;
    case 9:
            // Stacked sheets: pn, at most 2, is the number of extra layers, each shifted 2 pixels
            // down-right; 16x16 gives three 12x12 rectangles at offsets 0, 2 and 4.
            pn=(w-6)/2; if (pn>2) pn=2;
            w-=pn+pn; h-=pn+pn;
            // The layer count is kept in xx[0] because pn is reused inside the loop as the current
            // offset.
            for (xx[0]=pn; i<=xx[0];) {
             pn = i++*2;
             g.setColor (shift(clr,-3));
             g.fillRect (x+pn,y+pn,w,h);
             g.setColor (shift (clr,3));
             g.drawRect (x+pn,y+pn,w,h);
            } break;
    default: if (style>13) return;
           // The remaining styles split the square into halves of i pixels: 10 and 11 draw a box,
           // while 5, 12 and 13 draw a diamond through the midpoints of its sides.
           i=(w /= 2); y+=pn;
           if ((style==10)||(style==11)) {
            g.fillRect (x,  y,w+w,  w+w);
            g.setColor (Color.gray);
            g.drawRect (x,  y,w+w,  w+w);
            g.setColor (Color.black);
           }
           else {
            xx[4]=xx[0]=x;
            yy[1]=y;
            xx[1]=xx[3]=x+w;
            yy[4]=yy[2]=yy[0]=yy[1]+w;
            xx[2]   =x+w+w;
            yy[3]   =y+w+w;
            g.fillPolygon (xx, yy, 5);
            g.setColor (style==5? shift(clr, 2) : Color.black);
            g.drawPolygon (xx, yy, 5);
            // Style 5 is a plain shaded diamond, so it returns before any sign is drawn.
            if (style==5) {
             g.setColor (shift(clr,-4));
             g.drawLine (xx[0],yy[0], --xx[1],yy[1]+1);
             g.drawLine (xx[0],yy[0], xx[1],  yy[3]-1);
             return;
            }
           }
           x+=i; y+=i;
           // The sign is centred in the shape, with an arm of 3 pixels when i is at least 6 and 2
           // otherwise; every style gets the minus, and 11 and 13 also get the vertical bar of a
           // plus.
           pn= i>=6? 3 : 2;
           // minus sign, plus sign for odd styles
           g.drawLine (x-pn, y, x+pn, y);
           if ((style&1)!=0)
            g.drawLine (x, y-pn, x,   y+pn);
           break;
   }
   return;
  }
   // folder shape, open folder for style 1
   pn = h/10+1;
   xx[4]=xx[3]  = style==1? x+pn : x;
   xx[5]=xx[4]+pn;
   xx[6]=xx[5]+pn+(w-5)/4;
   xx[0]=xx[7]=xx[6]+pn;
   xx[1]=xx[2] = x+w-1;
   yy[6] = y;
   yy[5] = y;
   yy[1] = y+pn;
   yy[7] = y+pn;
   yy[0] = y+pn;
   yy[4] = y+pn;
   yy[2] =yy[3]  = y+h-1;
   g.fillPolygon (xx,yy,8); 
   g.setColor (shift(clr, 3));
   g.drawPolygon (xx,yy,8);
   // Black lines one pixel outside the bottom and right edges act as a drop shadow.
   g.setColor (Color.black);
   g.drawLine (xx[3]+1,y+h,x+w, y+h);
   g.drawLine (x+w,yy[1]+1,x+w, y+h);
   // The open folder adds darker inner creases, then a front flap polygon whose top edge sits pn+1
   // below the body top and whose right end is pn further in.
   if (style==1) {
    g.setColor (shift(clr,-6));
    g.drawLine (xx[5],y+1,xx[6]-1,y+1);
    g.drawLine (xx[4]+1,yy[4],xx[4]+1,yy[3]-2);
    g.drawLine (xx[0],yy[0]+1,xx[1]-2,yy[0]+1);
    g.setColor (clr);
    xx[5]=xx[4]=xx[0]=x;
    xx[1]-=pn;
    yy[4]=yy[5]=yy[1]=yy[0]=yy[4]+(pn+1);
    yy[4]++;
    g.fillPolygon (xx, yy, 6);
   }
   g.setColor (shift(clr,-6));
   // Inner shade along the left and top of the body, or of the flap for style 1; l and h are
   // reused as the start point, and the open folder slants the left line by pn.
   g.drawLine (l=x+1,h=yy[1]+1,l+(style==1? pn:0),yy[3]-1);
   g.drawLine (l,h, xx[1]-1,h);
   if (style==1) {
    g.setColor (shift(clr, 3));
    g.drawPolygon (xx, yy, 6);
   }
 }

 /**
  * Returns an opaque variant: rate 0 scales each channel to 4/5, a positive rate multiplies it by
  * 2/(rate+2), and a negative rate moves it toward 255 by -rate/8 of the gap, so -8 gives white.
  * For a channel of 200, rate 2 gives 100 and rate -4 gives 227. A null color gives gray.
  */
 static public final Color shift (Color color, int rate) {
  if (color==null) return Color.gray;
  int i=-1, rgb[]= new int[3];
  rgb[2]=color.getRGB();
  // rgb[2] holds the packed value until the last pass extracts red into it, so blue and green must
  // be read first; the channels end as blue, green, red.
  while (i++<2) {
   rgb[i]=rgb[2]>>(i*8);
   rgb[i]&=255;
   if (rate==0) rgb[i]=(rgb[i]<<2)/5;
   else if (rate>0) rgb[i]=(rgb[i]<<1)/(rate+2);
   else rgb[i]+=(rgb[i]-255)*rate>>3;
  }
  return new Color ((rgb[2]<<16)|(rgb[1]<<8)|rgb[0]);
 }

 /**
  * Draws a glyph in a size-by-size cell. The low three bits pick 2 left, 3 up, 4 right or 5 down,
  * and any other value a framed bar-and-chevron mark. Bits 4 to 7 are border flags. Bits 8 to 11
  * are the shape type: 0 a solid triangle, 4 a two-tone outline, other values a notched chevron.
  */
 static public final void triangle (Graphics g, Color  clr1,Color clr2, int left,int top, int size, int style) {
  Polygon p=null;
  int  shapeType =style>>8&15;
  int  border    =style>>4&15;
  int  d,s, r, i;
  style=(style&7)-1;
  if (style<1 || style>4) {
   style=0; border &= 1;
  }
  // A framed mark under 4 pixels becomes a down arrow.
  if (style==0 && size<4)
   style=4;
  if (size<2) return;
  // Shape type 4 replaces both colors with a lightened and a darkened tone of clr1, which defaults
  // to light gray.
  if (shapeType==4) {
   if (clr1==null) clr1=Color.lightGray;
   clr2=shift(clr1,2);
   clr1=shift(clr1,-5);
  }
  if (clr1==null) clr1=clr2=Color.black;
  // With only clr1 given, two tones come from the border bits; e.g. the framed mark with border 0
  // lightens clr2 by -6 and darkens clr1 by 4, and border bit 0 swaps them.
  if (clr2==null) {
   d=(border&12)!=4?
     (style==0? (border&1)==0? -6 : 4 : (border&2)==0? -(6+(border&1)*2) : (border&1)*9-7) : 0;
   clr2=shift(clr1, d);
   d=(border&8)!=0? 1 : (style==0? (border&1)==0? 4 : -6 : 3-(border&1)*(2+(border&2)*4));
   clr1=shift(clr1, d);
  }
  if (style==0) {
   if ((border&12)==0) g.setColor (clr2);
   else g.setColor (clr1);
   // Top and left of the frame use clr2 (clr1 when border bit 2 or 3 is set), bottom and right
   // clr1; r is the chevron's half width and s the bar's row.
   g.drawLine (left,top,      left+size-2,top     );
   g.drawLine (left,top,      left,       top+size-2);
   r=(size-4)/2;
   s=(size-r-1)/2;
   g.drawLine (left+2,top+s,  left+1+r+r,top+s);
   s++;
   g.drawLine (left+2, top+s,   left+2+r,  top+s+r);
   g.setColor (clr1);
   g.drawLine (left+1,     top+size-1,   left+size-1, top+size-1);
   g.drawLine (left+size-1,top+1,        left+size-1, top+size-1);
   left+=2+r; top+=s;
   g.drawLine (left,  top+r, left+r,top);
   g.drawLine (left+1,top+r, left+r,top+1);
   return;
  } else {
   // Arrows work in half size: the base spans 2*size, and below 3 only a solid triangle fits.
   size/=2;
   if (size<3) shapeType=0;
   int xx[]=new int[7], yy[]=new int[7];
   if (shapeType==4) {
    // Outlined triangle with doubled edges built pointing down, then mirrored for up and left and
    // transposed for left and right; edge 0-4 takes clr1, edge 2-4 clr2, and the base 0-2 clr1 for
    // right and down, clr2 for left and up.
    xx[0]=0; xx[1]=1;
    xx[2]=size+size; xx[3]=xx[2]-1;
    xx[5]=xx[4]=size;
    yy[2]=yy[0]=0; yy[3]=yy[1]=1;
    yy[4]=size+size;    yy[5] =yy[4]-2;
    if (style<3)
     for (i=0; i<6; ++i) yy[i]=size+size-yy[i];
    if ((style&1)==1) {
     for (i=0; i<6; ++i) {
      d=xx[i]; xx[i]=yy[i]; yy[i]=d;
     }
    }
    g.setColor (clr1);
    for (i=0; i<2; ++i) {
     if (style>2)
      g.drawLine (xx[i]+left, yy[i]+top, xx[i+2]+left, yy[i+2]+top);
     g.drawLine  (xx[i]+left, yy[i]+top, xx[i+4]+left, yy[i+4]+top);
    }
    g.setColor   (clr2);
    for (i=0; i<2; ++i) {
     if (style<3)
      g.drawLine  (xx[i]+left,   yy[i]+top,   xx[i+2]+left, yy[i+2]+top);
     g.drawLine   (xx[i+2]+left, yy[i+2]+top, xx[i+4]+left, yy[i+4]+top);
    }
    if (style==4 && size>3)
     g.drawLine   (xx[3]+left-1,yy[3]+top,    xx[5]+left,   yy[5]+top);
    return;
   } else {
    // Seven-point outline pointing down: i is the stroke inset, 2 for shape types above 5; type
    // bit 1 moves the base corners from row i to row 0, and point 2 sits 2i above the apex,
    // forming the notch.
    i=shapeType>5? 2 : 1;
    yy[0]=yy[6]=yy[4]= (shapeType&2)==0? i : 0;
    xx[0]=xx[6]=0;
    yy[1]=yy[3]= 0;
    xx[1]    =i+(yy[0]==0? i : 0);
    xx[4]    =size + size;
    xx[5]    =xx[2]= size;
    xx[3]    =xx[4]-xx[1];
    yy[5]    =yy[0] +size;
    yy[2]    =yy[5] -i-i;
   }
   // Shape type 0 lifts the notch to the base row, leaving a solid triangle.
   if (shapeType<1) for (i=1; i<4;) yy[i++]=yy[0];
   // Left and up arrows mirror the rows; the Polygon below then transposes left and right arrows.
   if (style<3) for (i=0; i<7; i++)
    yy[i]=size+yy[6]-yy[i];
   if (size<3) {
    left--; top--;
   }
   // vertical arrows swap the coordinate arrays
   p = new Polygon ((style&1)==1? yy:xx, (style&1)==1? xx:yy, 7);
   p.translate (--left,top);
  }
  // No backing for tiny arrows or when only border bit 2 of bits 2-3 is set; otherwise the clr2
  // copy sits one pixel up-left of the face with bit 3, else one pixel down-right as a shadow.
  if (size<3 || (border&12)==4) ;
  else {
   g.setColor (clr2);
   if ((border&8)!=0) {
    g.fillPolygon (p);
    g.drawPolygon (p);
   } else {
    p.translate (2,2);
    g.fillPolygon(p);
    g.drawPolygon (p);
    p.translate (-2,-2);
   }
  }
  p.translate (1,1);
  g.setColor (clr1);
  g.fillPolygon  (p);
  g.drawPolygon  (p);
 }

 /**
  * Fits a glyph of requested size len into the cell, centres it, draws it when g is non-null and
  * returns its size, or null for grips. Low four bits minus one pick the kind: 9 to 12 dotted
  * grips, 8, 13 and 14 the Image passed as clr2, 5 to 7 a 13x13 checkbox, and lower values a
  * triangle glyph. Bits 4 to 7 set end.
  */
 static public final Dimension center (Graphics g,Color clr1,Object clr2, int x,int y,int w,int h,int len,int style) {
  int sY=len, sX=len;
  int len_=(style&15)-1;
  boolean end=(style&255)>15;
  // dotted grip patterns
  if (len_>=9 && len_<=12) {
	 // len is the margin and the dot spacing is len_-7, from 2 to 5; w and h become the last
	 // column and row index, e.g. len=2, w=20, spacing 2 gives (20-6)/2=7, so columns 0 to 7.
	 x+=len; y+=len;
   len_-=7;
   w=(w-(len+=len+2))/len_;
   h=(h-len)/len_;
   if (end) {x++; y++;}
   len=-1; if (clr2==null) {
    clr2=shift(clr1,-4);
    clr1=shift(clr1, 2);
   }
   while (++len<2) {
    // Two passes offset by one pixel emboss the dots, clr2 first unless end is set; even spacings
    // draw only cells whose row and column parity match, a checkerboard.
    g.setColor (len==0==end?clr1: (Color)clr2);
    for (sX=-1; ++sX<=w;)
     for (sY=-1; ++sY<=h;)
      if (((sY&1)==(sX&1) || (len_&1)!=0))
		    g.drawLine (x+sX*len_,y+sY*len_, x+sX*len_, y+sY*len_);
    x++; y++;
   } return null;
  }
  if (len_>7) {
	 // Image size is clipped to the cell and to len, and end nudges it one pixel right or down
	 // where room remains.
	 sX=((Image)clr2).getWidth(null); sY=((Image)clr2).getHeight(null);
		if (sX>w) sX=w; if (sX>len) sX=len; if (sY>h) sY=h; if (sY>len) sY=len;
    if (end) {
     if (sX<w) x++; if (sY<h) y++;
    }
	} else if (len_>4) {
	  sY=sX=13;
	} else if (len_>0 && (style&3840)!=1024) {
	  // Up and down arrows get an odd base width and a height of half plus 2, kept below the
	  // width; left and right swap the axes; e.g. len=10 in a 20x20 cell gives sX=9, sY=7.
	  if ((len_&1)==0) {
	   if (w<len) len=w; if (h+h<len+3) len=h+h-3;
	   sX=(len-1)|1; sY=len/2+2; if (sY>=sX) sY=sX-1;
	  } else {
	   if (h<len) len=h; if (w+w<len+3) len=w+w-3;
	   sY=(len-1)|1; sX=len/2+2; if (sX>=sY) sX=sY-1;
	  }
		} else {
	  // Square glyphs use an odd side no larger than the cell, so a centre pixel exists.
	  if (w<len) len=w; if (h<len) len=h;
	  sX=sY=(len-1)|1;
	 }
  x+=(w-sX)/2; y+=(h-sY)/2;
  if (g!=null) {
	 if (len_>7)      g.drawImage ((Image)clr2,x,y,sX,sY, null);
  else if (len_>4)      checkbox (g, clr1, x,y, (style&16)!=0, (style&32)!=0);
	 else triangle (g, clr1,(Color)clr2, x,y, len, style);
	}
  // A too-small cell can make sizes negative, e.g. len 0 gives -1, so they are clamped to zero.
  if (sX<0||sY<0) {sX=sY=0;}
  return new Dimension (sX,sY);
 }

 static public final void checkbox(Graphics g, Color clr, boolean value) {
	 checkbox (g,clr, 0,0, value, false);
 }
 /**
  * Chooses a fixed border style and border color from lf, passing clr as the background, black as
  * the mark color and pin 0.
  */
 static public final void checkbox(Graphics g, Color clr, int x,int y, boolean value, boolean lf) {
	 checkbox (g,clr, Color.black,new Color(lf? 0x707070 : 0x807060), lf? 0x1F803F:0xA002E, x,y, value,0);
 }
 /**
  * Draws a 13x13 box through PVBorder.draw, then the mark when on: pin 1 a bar and stroke, pin 2 a
  * filled check polygon, other pins a three-pixel-thick check.
  */
 static public final void checkbox(Graphics g, Color back,Color clr,Color brd, int style, int x,int y, boolean on,int pin) {
	 if (brd==null) brd=new Color(0x707070);
  // Post-increment keeps the outer corner in r while later drawing starts one pixel inside.
  Rectangle r= new Rectangle (x++,y++,13,13);
  PVBorder.draw (g,r, style, brd );
  // This style adds an inner bevel: dark top and left lines for pins 0 and 3, and light bottom and
  // right lines always.
  if (style==0xA002E) {
   if (pin==3||pin==0)
   { g.setColor (new Color(0x252525));
     g.drawLine (x,y, x,y+8);
     g.drawLine (x,y, x+8,y);
   }
   g.setColor (new Color (0xEAEADA));
   g.drawLine (x+10,y+1,x+10,y+10);
   g.drawLine (x+1,y+10,x+10,y+10);
  }
	 if (back!=null) {
   g.setColor (back);
   g.fillRect (r.x,r.y,r.width,r.height);
  }
  if (!on) return;
  x+=2; y+=2;
  // A null mark color becomes one of two fixed colors for pins above 3 (chosen by pin 5), else
  // black.
  if (clr==null) clr=pin>3? new Color (pin==5? 0x9A00 : 0x606060): Color.black;
  g.setColor (clr);
  if (pin==1) {
   g.fillRect(x,y+2, 2,5);
   g.drawLine(x+6,y, x+2,y+4);
   g.drawLine(x+6,y+1,x+2,y+5);
   return;
  }
  if (pin==2) {
   Polygon p= new Polygon (new int[8], new int[8], 8);
   p.xpoints[0]=p.xpoints[7]=x; p.ypoints[0]=p.ypoints[7]=y+2;
   p.xpoints[1]=x-2;            p.ypoints[1]=y+3;
   p.xpoints[2]=x+3;            p.ypoints[2]=y+8;
   p.xpoints[3]=x+5;            p.ypoints[3]=y+2;
   p.xpoints[4]=x+8;            p.ypoints[4]=y-1;
   p.xpoints[5]=x+8;            p.ypoints[5]=y-2;
   p.xpoints[6]=x+2;            p.ypoints[6]=y+4;
   g.fillPolygon(p);
   g.drawPolygon(p);
   return;
  }
  g.drawLine(x,y+2, x+2,y+4);
  g.drawLine(x,y+3, x+2,y+5);
  g.drawLine(x,y+4, x+2,y+6);
  x+=2;
  g.drawLine(x,y+4, x+4,y);
  g.drawLine(x,y+5, x+4,y+1);
  g.drawLine(x,y+6, x+4,y+2);
 }

 /**
  * Loads name from the document base of the first Applet among c and its parents, or through the
  * default Toolkit as a file name when none is found; load errors leave null.
  */
 static public final Image file (Component c, String name) {
  Component dad=c;
	 Image im = null;
  while (!(dad instanceof Applet))
   if (dad!=null) dad= dad.getParent();
   else {
    try {
     im = Toolkit.getDefaultToolkit().getImage(name);
    } catch (Exception e) { }
    break;
   }
  try {
   if (dad!=null)
    im= ((Applet)(dad)).getImage (((Applet)dad).getDocumentBase (), name);
  } catch (Exception e) { }
  return wait (im, c);
 }

 /**
  * Reads name as a resource relative to c's class, adding .gif when it has no dot, buffers it in 4
  * KB chunks and builds the image; a missing resource or a failure falls back to file with the
  * extended name.
  */
 static public final Image file11 (Component c, String name) {
  Image im=null;
	 if (name.indexOf('.')<0) name+=".gif";
  try {
   InputStream in= c.getClass().getResourceAsStream (name);
   if (in!=null) {
    try {
     ByteArrayOutputStream out= new ByteArrayOutputStream ();
     byte bt[]= new byte[4096];
     for (int n; (n=in.read (bt))!=-1;) out.write (bt,0,n);
     im= Toolkit.getDefaultToolkit().createImage (out.toByteArray ());
    } finally { in.close (); }
   }
  } catch (Exception e) { }
  if (im==null) return file (c, name);
  return wait (im, c);
 }

 /**
  * Blocks up to 3 seconds on a MediaTracker bound to c; returns im only if its width is positive
  * by then, else null, as on interrupt or null input.
  */
 static public final Image wait (Image im,Component c) {
  if (im==null) return null;
		try {
   MediaTracker t= new MediaTracker (c);
   t.addImage (im, 0);
   t.waitForID(0, 3000);
   return im.getWidth(null)>0 ? im : null;
  } catch (InterruptedException ie) {
		 return null;
		}
 }
}
