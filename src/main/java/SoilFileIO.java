import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Keeps the parsed soils in soilList and writes them to a comma-separated soil file through a
 * writer that stays open between saves.
 */
public class SoilFileIO {
    private String fname ="Soils.dat", line;
    private int readLineIdx =0;
    public Vector soilList;
    public BufferedReader fin;
    public BufferedWriter fout;
    public Reader reader;
    private java.io.File file;
    private String exten[] = {"dat","txt"};
    /**
     * Once true, writeToFile appends only the newest soil to the open fout instead of asking for a
     * file again.
     */
    private boolean soilDataDir =false;  //Has the soil list already been written to a
        //soil data file chosen by the user?

   SoilFileIO() {
      readLineIdx=0;
      // soilList holds Soil objects in file order.
      soilList =new Vector(100,10);  //Initial capacity = 100, Capacity increment = 10
   }

   /*------------------------------------------------------------------------------*
   *  makeSoilList() - Reads soil data, either from the resource or from the
   * already opened reader, and stores each soil as a Soil object in soilList.
   *------------------------------------------------------------------------------*/
   public boolean makeSoilList(String fn){
      // lineNum counts every line, including blank ones, so messages point at the real file line.
      int i=0,noTokens,lineNum=1;
      double soilThickness=0;
      String soilNS =null;
      // One soil can have at most five horizons, since h has five slots.
      Horizon h[] =new Horizon[5];
      int nHorizon =0;
      StringTokenizer st;

      // readLineIdx counts non-blank lines only, and index 0 is the header row, which is skipped.
      readLineIdx =0;
      
      //This condition checks whether CHEMFLO reads from the resources or
      //from a local directory.
      if(!CHEMFLO.localSoilData)
      {
          try{
              //Get the reader from the resource and read the file from the jar file.
              InputStream in = getClass().getClassLoader().getResourceAsStream(fn);
              reader=new InputStreamReader(in,"latin1");
              fin =new BufferedReader(reader);
          }catch(IOException ex){
            System.out.println(ex);
          }
      }
      				
	  try{
	  
          while ((line=fin.readLine())!= null){
		if(line.trim().length()==0){
		  lineNum++;
		  continue;
		}
		st =new StringTokenizer(line, ",");
		noTokens =st.countTokens();
		// Each row needs exactly 14 fields: name, layer, thickness, K model, three K values, WC
		// model, four WC values, bulk density and organic carbon.
		if (noTokens != 14){
		  JOptionPane.showMessageDialog(CHEMFLO.appWin, fn+", line "+lineNum+
			": Format error in soil parameters.\n"+
			"The old soil list were reloaded into the soil system.",
			 "Error",JOptionPane.ERROR_MESSAGE);
			return false;
		}

		try{
               // Consecutive rows with the same soil name become successive horizons of one soil.
               if (readLineIdx>0){

                   if (nHorizon==0){
                        soilNS = st.nextToken();
                        if ((h[nHorizon] =getHorizon
                            (fn,lineNum,st,soilThickness))== null){
                                return false;
			    }
                            ++nHorizon;

                   }else{
                        String thisSoil = st.nextToken();
                        if (soilNS.equals(thisSoil)){
                            // A sixth horizon row is a format error, since h has five slots.
                            if (nHorizon == h.length){
                              JOptionPane.showMessageDialog(CHEMFLO.appWin, fn+", line "+lineNum+
                                ": Format error in soil parameters.\n"+
                                "The old soil list were reloaded into the soil system.",
                                "Error",JOptionPane.ERROR_MESSAGE);
                              return false;
                            }
                            // soilThickness is the depth to the top of the next horizon. With
                            // thicknesses 10 and 20, the horizons span 0-10 and 10-30.
                            soilThickness += h[nHorizon-1].getLength();

                            if ((h[nHorizon] =getHorizon(fn,lineNum,st,soilThickness))== null)
                                return false;
                            ++nHorizon;

                        }else{
                            // A new name closes the previous soil before starting the new one at
                            // depth 0.
                            addSoilObjToSoilList(soilNS, nHorizon, h);
                            nHorizon = 0;
                            soilThickness = 0;
                            soilNS =thisSoil;
                            h[nHorizon]=getHorizon(fn,lineNum,st,soilThickness);
                            if(h[nHorizon]==null){
                              return false;
                            }
                            ++nHorizon;
                       }
                 }
               } 		//End if(readLineIdx>0) statement
	    } catch (NoSuchElementException nse){
              nse.printStackTrace();
              return false;
            }
		++lineNum;
		++readLineIdx;
         } //End while

         fin.close();
      }catch(IOException e){
        JOptionPane.showMessageDialog (new JPanel(), fn+", line "+lineNum+
             ": Unknown problem in the system's IO devices.\n"+
             "The old soil list were reloaded into the soil system.",
             "Error",JOptionPane.ERROR_MESSAGE);
        e.printStackTrace();
        return false;
      }finally{
        // The reader is closed also when a bad row ends the reading early.
        try{ fin.close(); }catch(IOException e){}
      }

      //If this is the final soil, finalize the soil object. A file without soil rows is refused.
      if (nHorizon == 0){
        JOptionPane.showMessageDialog(CHEMFLO.appWin, fn+": No soil in the file.\n"+
             "The old soil list were reloaded into the soil system.",
             "Error",JOptionPane.ERROR_MESSAGE);
        return false;
      }
      addSoilObjToSoilList(soilNS, nHorizon, h);

      // A freshly loaded list has not been written yet, so the next save asks for a file and
      // writes the whole list.
      soilDataDir =false;

      return true;
   }  //End function makeSoilList()

   //    =================== Make a soil object and add to the soil list =====
   private void addSoilObjToSoilList(String soilNS, int nHorizon, Horizon h[]){
      Horizon hh[] =new Horizon[nHorizon];
      for(int k=0; k<nHorizon; ++k) hh[k] =h[k];
      Soil newSoil = new Soil(soilNS,hh);
      soilList.add(newSoil);
   }

   //    =================== Returns the horizon object for this layer =======
   private Horizon getHorizon(String fn, int lineNum, StringTokenizer st, double soilThickness){
      double len, bd, oc;
      Conductivity cond;
      WaterContent wrc;
      try{
         st.nextToken();  //Layer number
         len =Double.parseDouble(st.nextToken());  //Horizon Thickness
         cond =RichardsEqn.getConductivityObj(st.nextToken(), Double.parseDouble(st.nextToken()),
            Double.parseDouble(st.nextToken()), Double.parseDouble(st.nextToken()), null);
         wrc =RichardsEqn.getWaterContentObj(st.nextToken(), Double.parseDouble(st.nextToken()),
                Double.parseDouble(st.nextToken()), Double.parseDouble(st.nextToken()),
                Double.parseDouble(st.nextToken()), null);
         bd =Double.parseDouble(st.nextToken());
         oc=Double.parseDouble(st.nextToken());
      }catch(NumberFormatException ee){
         JOptionPane.showMessageDialog (new JPanel(), fn+", line "+lineNum+
             ": Format error in soil parameters.\n"+
             "The old soil list were reloaded into the soil system.",
             "Error",JOptionPane.ERROR_MESSAGE);
        return null;
      }

      // The horizon spans from its top depth to its top depth plus its thickness.
      return new Horizon(soilThickness, soilThickness+len, bd, oc, wrc, cond);

   }  //End function getHorizon()


   //*************  Retrieve the index of the selected soil *********************//
   // Return the index for the selected soil in the soil table.
   //
   public int getIndexOfSelectedSoil(String soilNS){
      int i, thisIdx=-9999;
      Soil currentSoil=null;
      for (i=0; i<soilList.size(); ++i){
         currentSoil =(Soil)(soilList.get(i));
         if (soilNS.trim().equals(currentSoil.name.trim())){
            thisIdx =i;
            break;
         }
      }
      return thisIdx;
   } //End getIndexOfSelectedSoil()

    //*********** Save the changes of data in the current soil *****************//
    //
    public void saveCurrentSoil(){
              int j =getIndexOfSelectedSoil(RichardsEqn.currentSoilName);
              RichardsEqn.editingSoil.name =RichardsEqn.currentSoilName;
              soilList.set(j, RichardsEqn.editingSoil);
              RichardsEqn.currentSoilIndex =j;
    } //saveCurrentSoil()

    //*********** Save a new soil to the soil database ****************************/
    //
    public void saveNewSoil(){
              RichardsEqn.editingSoil.name =RichardsEqn.currentSoilName;
              soilList.add(RichardsEqn.editingSoil);
              // This is the index of the first soil with this trimmed name.
              RichardsEqn.currentSoilIndex =
                     getIndexOfSelectedSoil(RichardsEqn.currentSoilName);
    } //saveNewSoil()

    //*******  Is the Soil Name a duplicate of an existing soil?**********
    public boolean isDuplicateSoil(String soilNS){
       Soil currentSoil=null;
       for(int i=0; i<soilList.size(); ++i){
          currentSoil =(Soil)(soilList.get(i));
          if (soilNS.trim().equals(currentSoil.name.trim())) return true;
       }
       return false;
   }

   /********************************************************************************
    *******   Save the selected soil info to a file. ************************
    ********************************************************************************/
   public void writeToFile(){
      // The first save writes the header and every soil. Later saves append only the last soil in
      // the list.
      if (!soilDataDir){ //Is it first time to write this data file?
         JOptionPane.showMessageDialog(CHEMFLO.appWin,
            "Please select the location and file name for the soil database.",
            "Message",JOptionPane.DEFAULT_OPTION);
         CHEMFLO.appWin.repaint();
         // A writer left from an earlier save is closed before a new file is chosen.
         if (fout !=null){
            try{ fout.close(); }catch(IOException e){}
         }
         fout =CHEMFLO.getBufferedWriter ();
         if (fout ==null) return;

         try{
            outputSoilFileTitle();
            for (int i=0; i<soilList.size(); ++i) writeOneSoilToFile ((Soil)soilList.get(i));
            fout.flush();
            soilDataDir =true;

         }catch (IOException e){
           System.out.println("Error writing to the soil data file. \n"+e);
         }
      }else{
         //Only the most recently added soil still needs to be appended
         Soil s =(Soil)soilList.lastElement();
         try{
            writeOneSoilToFile (s);
            fout.flush();

         }catch (IOException e){
           System.out.println("Error writing to the soil data file. \n"+e);
         }
      }

   }//End of writeToFile()



   /**
    * Writes one row per horizon. Field order must match the header and the order getHorizon reads,
    * so a written file can be loaded again.
    */
   private void writeOneSoilToFile(Soil s) throws IOException{
       String condModel, wcModel;


       for (int i=0; i<s.nHorizons; ++i){
          condModel =RichardsEqn.getConductivityModel(s.horizon[i].k);
          wcModel =RichardsEqn.getWaterContentModel(s.horizon[i].wc);

          fout.write(s.name +",");
          fout.write( String.valueOf(i+1) + ",");
          fout.write(String.valueOf(s.horizon[i].getLength())+",");
          //Hydraulic conductivity parameter
          fout.write (condModel + "," );
          // Parameter indices 3, 1, 2 give the Ks, K param#1, K param#2 columns.
          fout.write (String.valueOf(s.horizon[i].k.getParamValue(3))+",");
          fout.write (String.valueOf(s.horizon[i].k.getParamValue(1))+",");
          fout.write (String.valueOf(s.horizon[i].k.getParamValue(2))+",");

          //Water content parameters
          fout.write (wcModel + ","); //Water retention model type
          // Indices 3, 4, 1, 2 give the Sat WC, Res WC, WC param#1, WC param#2 columns.
          fout.write (String.valueOf(s.horizon[i].wc.getParamValue(3))+",");
          fout.write (String.valueOf(s.horizon[i].wc.getParamValue(4))+",");
          fout.write (String.valueOf(s.horizon[i].wc.getParamValue(1))+",");
          fout.write (String.valueOf(s.horizon[i].wc.getParamValue(2))+",");

          //Bulk density and organic carbon contents
          fout.write (String.valueOf(s.horizon[i].getBulkDensity())+",");
          fout.write (String.valueOf(s.horizon[i].getOC())+"\r\n");

       } //End of writing current soil info

   }//End writeOneSoilToFile(Soil s);

  /********************************************************************************
   *********** Output the soil file title to the file ***********
   ********************************************************************************/
   public void outputSoilFileTitle(){
      try{
         fout.write("SoilName,Layer,Thickness,K Model,Ks,K param#1,K param#2,"+
           "WC Model,Sat WC,Res WC,WC param#1,WC param#2,BulkDensity,Organic Carbon\r\n");

      }catch(IOException e){
	System.out.println(e);
      }
   } //End of outputSoilFileTitle()

    //*******  Delete the selected soil from the Database *************************

    public void deleteSoil(String soilNS){
       int j =-9999;
       Soil currentSoil=null;

       for (int i=0; i<soilList.size(); ++i){
             currentSoil =(Soil)(soilList.get(i));
             if (soilNS.trim().equals(currentSoil.name.trim())){
                j=i;
                break;
             }
       }
       // A name that is not found leaves the list unchanged.
       if (j<0){
         JOptionPane.showMessageDialog(CHEMFLO.appWin, "The soil list is already empty.",
            "Error", JOptionPane.ERROR_MESSAGE);
         CHEMFLO.appWin.repaint();
         return;
       }
       soilList.remove(j);
       // The open file still holds the deleted soil, so the next save asks for a file and writes
       // the whole list.
       soilDataDir =false;

    }

} //End of class SoilFileIO
