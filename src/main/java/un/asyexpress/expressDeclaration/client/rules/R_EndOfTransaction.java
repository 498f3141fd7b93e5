/*
 * Reacts to the end of a server operation on an express declaration. It builds a completion
 * message chosen by the operation's ID, and after a submission it copies the registration details
 * the server returned into the document. It then shows an end-of-transaction dialog, which offers
 * a print-release-order checkbox for most operations. If the box is ticked, it fires a
 * start-operation event for printing; if the user picks option 1, it closes the document.
 */
package un.asyexpress.expressDeclaration.client.rules;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.StartOperationEvent;

import un.asyexpress.expressDeclaration.D_expressDeclaration;
import un.asyexpress.expressDeclaration.client.VD_expressDeclaration;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.core.Rule;

public class R_EndOfTransaction extends Rule
{
	D_expressDeclaration doc;
	VD_expressDeclaration vd;

	public R_EndOfTransaction(D_expressDeclaration doc, VD_expressDeclaration vd)
	{
		this.doc = doc;
		this.vd = vd;
	}

	/**
	 * Set only by the 259 and 269 branches and never reset, so a later operation's print step
	 * reuses the last submission's ID, or 0 if none has run.
	 */
	Integer instanceId = 0;
	@Override
	public void apply(KernelEvent e)
	{
		// Assumes every event routed here is an OperationDoneEvent; any other type throws
		// ClassCastException.
		OperationDoneEvent event = (OperationDoneEvent)e;
		JLabel labelInfo = new JLabel();
        labelInfo.setOpaque(true);

        Integer opid = event.getFinalAction().getID();
        // Default text, kept for operation IDs that no case below replaces.
        String msg = event.getFinalAction().getHumanName()+" "+lng("is done.");

        DataSet result = null;
        switch (opid)
        {
        	case 257:
				msg = lng("Draft is saved") ;
				break;
			case 259:
				result = event.getServerEvent().getDataSet();
				if (result!=null)
				{
					// Any failure stops the remaining copies silently; fields copied before the
					// failure keep their new values.
					try
					{
						instanceId = result.de("IID").getInt(0);
						doc.ds("IDE").de("BAR").tryToSetContent(result.de("BAR").getContent());
						doc.ds("IDE").de("BAR").changeOriginalContent();

						doc.ds("IDE").ds("REG").de("DAT").tryToSetContent(result.de("SAD_REG_DAT").getContent());
						doc.ds("IDE").ds("REG").de("DAT").changeOriginalContent();

						doc.ds("IDE").ds("REG").de("YER").tryToSetContent(result.de("SAD_REG_YER").getContent());
						doc.ds("IDE").ds("REG").de("YER").changeOriginalContent();

						doc.ds("IDE").ds("REG").de("NBR").tryToSetContent(result.de("SAD_REG_NBR").getContent());
						doc.ds("IDE").ds("REG").de("NBR").changeOriginalContent();

						doc.ds("IDE").ds("REG").de("SER").tryToSetContent(result.de("SAD_REG_SER").getContent());
						doc.ds("IDE").ds("REG").de("SER").changeOriginalContent();

					}
					catch(Exception ex){}
				}
				msg = lng("Express declaration's sublission is successful");
				// The message reads the values back from the document, so after a failed copy it
				// shows earlier or empty contents, since getString("") supplies the fallback.
				msg+="\n"+lng("Office")+": "+doc.ds("IDE").ds("CUO").de("COD").getString("");
				msg+="\n"+lng("Registration")+": "+doc.ds("IDE").ds("REG").de("YER").getString("")+"/"+doc.ds("IDE").ds("REG").de("NBR").getString("");
				msg+="\n"+lng("Date")+": "+doc.ds("IDE").ds("REG").de("DAT").getString("");
				break;
			case 261:
				msg = lng("Cancellation is donne") ;
				break;
			case 265:
				msg = lng("Immediate release is done") ;
				break;
			case 269:
				// Same handling as case 259: registration data is copied and the same success
				// message is built.
				result = event.getServerEvent().getDataSet();
				if (result!=null)
				{
					try
					{
						instanceId = result.de("IID").getInt(0);
						doc.ds("IDE").de("BAR").tryToSetContent(result.de("BAR").getContent());
						doc.ds("IDE").de("BAR").changeOriginalContent();

						doc.ds("IDE").ds("REG").de("DAT").tryToSetContent(result.de("SAD_REG_DAT").getContent());
						doc.ds("IDE").ds("REG").de("DAT").changeOriginalContent();

						doc.ds("IDE").ds("REG").de("YER").tryToSetContent(result.de("SAD_REG_YER").getContent());
						doc.ds("IDE").ds("REG").de("YER").changeOriginalContent();

						doc.ds("IDE").ds("REG").de("NBR").tryToSetContent(result.de("SAD_REG_NBR").getContent());
						doc.ds("IDE").ds("REG").de("NBR").changeOriginalContent();

						doc.ds("IDE").ds("REG").de("SER").tryToSetContent(result.de("SAD_REG_SER").getContent());
						doc.ds("IDE").ds("REG").de("SER").changeOriginalContent();

					}
					catch(Exception ex){}
				}
				msg = lng("Express declaration's sublission is successful");
				msg+="\n"+lng("Office")+": "+doc.ds("IDE").ds("CUO").de("COD").getString("");
				msg+="\n"+lng("Registration")+": "+doc.ds("IDE").ds("REG").de("YER").getString("")+"/"+doc.ds("IDE").ds("REG").de("NBR").getString("");
				msg+="\n"+lng("Date")+": "+doc.ds("IDE").ds("REG").de("DAT").getString("");
				break;
			case 271:
				msg = lng("Modifications saved") ;
				break;
			default:
				break;
        }

        KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(),msg,labelInfo);
        JCheckBox printReleaseOrder = new JCheckBox(lng("Print release order"));
        // The checkbox is offered for every operation except 257 (draft saved) and 271
        // (modifications saved).
        if (opid!=257 && opid!=271 )
        {
        	dlg.addSelectionComponent(printReleaseOrder);
        }

        // The user's choice is read only after the displayer call returns.
        KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
        int option = dlg.getOption();
        // The checkbox is never null, and it can only be ticked when it was added to the dialog.
        if (printReleaseOrder!=null && printReleaseOrder.isSelected())
        {
        	//imprimer le bon
        	DataSet keysForPrint = (DataSet)doc.getKeys().clone();
        	keysForPrint.de("INSTANCE_ID").tryToSetContent(instanceId);
        	DataSet keyToSend = new DataSet();
        	keyToSend.seg("KEY").copyFrom(keysForPrint);
        	try
  		    {
    		   	String ope = "Release Order (selectivity)";
      		   	DataSet keys = new DataSet("keys");
                DataSet serverResult = event.getServerEvent().getDataSet();
				// Printing starts only when the server result holds a non-blank SAD_INSTANCE_ID; a
				// null result throws, and the catch below swallows it, so nothing is printed.
				if (!serverResult.de("SAD_INSTANCE_ID").getString("").trim().equals(""))
				{
					keys.add("instanceId").tryToSetContent(serverResult.de("SAD_INSTANCE_ID").getContent());
	                doc.fire(new StartOperationEvent(doc,"un.broker.asysad.D_asysad", ope,keys));
				}
  		    }
  		    catch(Exception ex)
  		    {}
        }
        // Closing is fired after any print request, so both can happen for one event.
        if (option==1)
			doc.fire(new DoCloseEvent(event.getDocument()));
	}
	/**
	 * Resolves the text as a localized message from the "un.asyexpress" resources.
	 */
	private static String lng(String property)
	{
		return IntlObj.createMessage("un.asyexpress",property);
	}
}
