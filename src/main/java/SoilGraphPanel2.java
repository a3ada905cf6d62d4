/*
 * Draws a soil strip tilted by the angle typed into SoilInterestPanel, with tick marks at X=0 and
 * at the column's far end and a dashed reference level. paint first parses and normalizes the
 * angle into RichardsEqn.alpha, writes it back to the scrollbar and text field, and flags a
 * restart when it changed. drawSoil then builds the strip and places labels from that shared
 * alpha.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;

import javax.swing.JPanel;

public class SoilGraphPanel2 extends JPanel{

    /**
     * Only the centre of this box matters: (85, 70) is the pivot of the strip and of the reference
     * line.
     */
    Rectangle rSoil = new Rectangle(10, 20, 150, 100);

    SoilGraphPanel2(){
        super();
        setPreferredSize(new Dimension(180, 145));
    }

   public void paint(Graphics g){
      super.paint(g);
      Graphics2D g2=(Graphics2D)g;
      g.setColor(Color.red);


      try{
          double oldAlpha =RichardsEqn.alpha;
          String sAngle =new String(SoilInterestPanel.tfAlpha.getText());
          // The 360 offset mirrors the scrollbar, which holds alpha+360; the loops then wrap any
          // value into [0, 360), e.g. text "30" gives -330, then 30, and the scrollbar is set to
          // 390.
          RichardsEqn.alpha =new Double(sAngle).doubleValue()-360.0;
          if (RichardsEqn.alpha<0.0){
             while (RichardsEqn.alpha<0.0) RichardsEqn.alpha+=360.0;
          }
          if (RichardsEqn.alpha>=360.0){
             while (RichardsEqn.alpha>=360.0) RichardsEqn.alpha-=360.0;
          }

          SoilInterestPanel.sbrAlpha.setValue((int)RichardsEqn.alpha+360);
          SoilInterestPanel.tfAlpha.setText (
             Tools.formatDouble(RichardsEqn.alpha,0,0));
          // On a bad entry alpha keeps its earlier value, so the strip is still drawn with the
          // last good angle.
          if (oldAlpha !=RichardsEqn.alpha) RichardsEqn.restart =true;

      }catch(Exception e1){
         if (e1 instanceof IllegalValueException)
            RichardsEqn.errorMessage = "Illegal Value:" + e1.getMessage();
         else
            RichardsEqn.errorMessage ="Error in number format";

         RichardsEqn.errorFree =false;
      }

      // Taken from the angle just parsed, so the strip and its labels show the same angle.
      double sinAlpha =Math.sin(RichardsEqn.alpha/180.0*Math.PI);
      double cosAlpha =Math.cos(RichardsEqn.alpha/180.0*Math.PI);
      drawSoil(sinAlpha, cosAlpha, rSoil, g2);

   }

   public void drawSoil(double sinAlpha, double cosAlpha,
                        Rectangle r, Graphics2D g2){
      double stripLength =50.0;
      double stripWidth =16.0;
      int [] xx = new int[6];
      int [] yy = new int[6];

      // The corners are found from the pivot by adding 0.5 before truncating to int; at alpha=0
      // they are (85,70), (85,62), (135,62), (135,78), (85,78), and back to (85,70), a 50 by 16
      // box.
      xx[0]=r.x+r.width/2;
      yy[0]=r.y+r.height/2;
      xx[1]=xx[0]+(int)(stripWidth/2.0*sinAlpha+0.5);
      yy[1]=yy[0]-(int)(stripWidth/2.0*cosAlpha+0.5);
      xx[2]=xx[1]+(int)(stripLength*cosAlpha+0.5);
      yy[2]=yy[1]+(int)(stripLength*sinAlpha+0.5);
      xx[3]=xx[2]-(int)(stripWidth*sinAlpha+0.5);
      yy[3]=yy[2]+(int)(stripWidth*cosAlpha+0.5);
      xx[4]=xx[3]-(int)(stripLength*cosAlpha+0.5);
      yy[4]=yy[3]-(int)(stripLength*sinAlpha+0.5);
      xx[5]=xx[0];
      yy[5]=yy[0];

      // Ticks run 20 pixels outward from the two corners on the lower long side; at alpha=0 they
      // end at (85,98) and (135,98).
      int tickX0=xx[4]-(int)(20*sinAlpha+0.5);
      int tickY0=yy[4]+(int)(20*cosAlpha+0.5);
      int tickXL=xx[3]-(int)(20*sinAlpha+0.5);
      int tickYL=yy[3]+(int)(20*cosAlpha+0.5);

      // At alpha=0 the dashed level runs from x=2 to x=175.
      int levelX0= xx[0]-(int)stripLength-33;
      int new_x, new_y, new_xx, new_yy;
      //Label offsets depend on the tilt angle
      if (RichardsEqn.alpha>=0 && RichardsEqn.alpha<=45){
		new_x=tickX0-30;
		new_y=tickY0+10;
		new_xx=tickXL-35;
		new_yy=tickYL+10;
      }else if(RichardsEqn.alpha>45 && RichardsEqn.alpha<=90){
		new_x=tickX0-50;
		new_y=tickY0+10;
		new_xx=tickXL-50;
		new_yy=tickYL+10;
      }else if(RichardsEqn.alpha>90 && RichardsEqn.alpha<=120){
		new_x=tickX0-25;
		new_y=tickY0-10;
		new_xx=tickXL-35;
		new_yy=tickYL-10;
      }else if(RichardsEqn.alpha>120 && RichardsEqn.alpha<=170){
		new_x=tickX0-25;
		new_y=tickY0-10;
		new_xx=tickXL-25;
		new_yy=tickYL-10;
      }else if(RichardsEqn.alpha>170 && RichardsEqn.alpha<225){
		new_x=tickX0+10;
		new_y=tickY0-10;
		new_xx=tickXL-25;
		new_yy=tickYL-10;
      }else if(RichardsEqn.alpha>=225 && RichardsEqn.alpha<270){
		new_x=tickX0+10;
		new_y=tickY0+10;
		new_xx=tickXL;
		new_yy=tickYL+10;
      }else if (RichardsEqn.alpha>=270 && RichardsEqn.alpha<=285){
		new_x=tickX0;
		new_y=tickY0+15;
		new_xx=tickXL-12;
		new_yy=tickYL+15;
      }else if (RichardsEqn.alpha>285 && RichardsEqn.alpha<=300){
		new_x=tickX0;
		new_y=tickY0+20;
		new_xx=tickXL-25;
		new_yy=tickYL+20;
      }else if (RichardsEqn.alpha>300 && RichardsEqn.alpha<=320){
		new_x=tickX0;
		new_y=tickY0+20;
		new_xx=tickXL-33;
		new_yy=tickYL+20;
      }else{
		new_x=tickX0-25;
		new_y=tickY0+10;
		new_xx=tickXL-38;
		new_yy=tickYL+10;
      }
      g2.setColor(Color.blue);
      g2.setFont(new Font("Serif", Font.BOLD,6+5));  //Small;
      g2.drawLine(xx[4], yy[4], tickX0, tickY0);
      g2.drawString("X=0", new_x, new_y);

      // A semi-infinite column has no far end, so only the X=0 tick and label are drawn.
      if(!RichardsEqn.semiInfiniteSelected){
		  g2.drawLine(xx[3], yy[3], tickXL, tickYL);
		  g2.drawString("X="+SoilInterestPanel.tfLength.getText()+" "+
			    RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit],
			    new_xx, new_yy);
	  }
      g2.setColor(Color.red);
      g2.drawPolygon(xx, yy, xx.length);
	  
      // For angles from 225 up through 45 the labels go left of the pivot; otherwise they go right
      // of the strip's width.
      if (RichardsEqn.alpha>=225||RichardsEqn.alpha<=45){
          g2.drawString("Reference", xx[0]-(int)stripLength-24,
              yy[0]-5);
          g2.drawString("Level", xx[0]-(int)stripLength-12,
              yy[0]+15);

      }else{
          g2.drawString("Reference", xx[0]+(int)stripWidth,
              yy[0]-5);
          g2.drawString("Level", xx[0]+(int)stripWidth+12,
              yy[0]+15);
      }
	  

      float dash[] = {6.0f, 4.0f};
      BasicStroke bs = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE,
                                       BasicStroke.JOIN_MITER, 1.0f, dash, 0.0f);
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2.setStroke(bs);
      g2.draw(new Line2D.Double(levelX0, yy[0], xx[0]+(int)stripLength+40, yy[0]));

   }

   /**
    * Calls paint directly without clearing first; paint's super.paint call still fills the
    * background.
    */
   public void update(Graphics g){
      paint(g);
   }

}
