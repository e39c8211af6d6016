/*
 * Shows a list of feature configurations, one tab each, read from the feature elements of an XML
 * node, and writes them back as XML. featureTypes and featureComponents are parallel vectors: the
 * type code and the editor panel of one feature share an index, and each add or remove updates
 * both at that index. The add methods insert a new feature just after the selected tab, and every
 * change ends with rebuildTabs, which recreates all tabs from the two vectors. The add methods
 * allow one cpu, one memory and one storage feature, while custom can be added repeatedly.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FeatureConfigPanel extends BasePanel2 implements PanelActions {

    // 1: cpu
    // 2: memory
    // 3: storage
    // 4: custom
    private final Vector            featureTypes;
    // store feature configs
    // index=nth listed feature (not its type id)
    // config depend on feature type:
    // cpu: NoConfigPanel
    // memory: MemoryFeaturePanel
    // storage: StorageListPanel
    // custom: CategoryHandler
    private final Vector                    featureComponents;
    /**
     * Rebuilt wholesale by rebuildTabs, so tab i shows featureComponents element i.
     */
    private final JTabbedPane                     tabs;
    /**
     * Created only when editable; otherwise it stays null and is never added to the panel.
     */
    private ToolbarPanel toolbar;
    private final boolean 		    editable;

    public FeatureConfigPanel(BasePanel2 context, Node confxml, boolean editable) {
	super(context);
	CTraceUtils.trace((short) 3,true,"[disp cat conf ]  ",
			  "disp panel list constructed");
	this.editable=editable;

	featureTypes=new Vector();
	featureComponents=new Vector();
	if (editable) {
	    // buttons of the feature toolbar
	    long[] buttonKeys=new long[17];
	    // Only slot 14 of the 17 key slots is set, to the bit sum 8+16+32+64+128 = 248; every
	    // other slot stays 0.
	    buttonKeys[14]+=8L;
	    buttonKeys[14]+=16L;
	    buttonKeys[14]+=32L;
	    buttonKeys[14]+=64L;
	    buttonKeys[14]+=128L;
	    toolbar=new ToolbarPanel(this,buttonKeys);
	}

	tabs=new JTabbedPane();
	tabs.setBorder(AppContext.sectionBorder);
	tabs.setPreferredSize(new Dimension(400,300));
	// create one panel by feature
	// note: 'featureTypes' is just a ref to featureComponent list types
	NodeList nl=CXmlDocumentFactory.getNodeObjListFromXPath(confxml,
								"feature");
	// add features with configurations
	for(int i=0;i<nl.getLength();i++) {
	    Node configxml=nl.item(i);
	    // The name is matched without regard to case; a feature with any other name gets no panel
	    // and no type, so toXml leaves it out.
	    String featName=configxml.getAttributes().getNamedItem("name").getNodeValue();
	    // get into the appropriate class 
	    if (featName.equalsIgnoreCase("cpu")) {
		featureComponents.add(new NoConfigPanel(context,configxml,featName,editable));
		featureTypes.add(Short.valueOf((short) 1));
	    } else if (featName.equalsIgnoreCase("memory")) {
		featureComponents.add(new MemoryFeaturePanel(context,configxml,featName,editable));
		featureTypes.add(Short.valueOf((short) 2));
	    } else if (featName.equalsIgnoreCase("storage")) {
		featureComponents.add(new StorageListPanel(context,configxml,featName,editable));
		featureTypes.add(Short.valueOf((short) 3));
	    } else if (featName.equalsIgnoreCase("custom")) {
		featureComponents.add(new CategoryHandler(context,configxml,
							  featName, editable));
		featureTypes.add(Short.valueOf((short) 4));
	    } 
	}	

	panel=new JPanel(new BorderLayout());
	panel.setBorder(AppContext.sectionBorder);
	if (editable)
	    panel.add(toolbar.getPanel(),BorderLayout.NORTH);
	panel.add(tabs,BorderLayout.CENTER);

	// Selects the first tab; when no feature was read, the out-of-range index is swallowed inside
	// rebuildTabs.
	rebuildTabs(0);
    }

    /**
     * encode as xml what has been captured
     */
    public String toXml(){
	// Output is the template header, then one fragment per feature in tab order, then the footer;
	// cpu has no settings and is written as a fixed empty element, while the others ask their
	// panel for XML.
	StringBuffer xml=new StringBuffer("");
	xml.append(HtmlTemplate.header());
	for(int i=0;i<featureTypes.size();i++){
	    short feattype=((Short)featureTypes.get(i)).shortValue();
	    switch(feattype) {
	    case 1: 
		xml.append("<feature name=\"cpu\"/>");
		break;
	    case 2:
		xml.append(((MemoryFeaturePanel)featureComponents.get(i)).
			   toFeatureXml());
		break;
	    case 3:
		xml.append(((StorageListPanel)featureComponents.get(i)).toXml());
		break;
	    case 4:
		if (((CategoryHandler)featureComponents.
		     get(i)).getXml()==null){}
		xml.append(((CategoryHandler)featureComponents.
			    get(i)).getXml());
	    break;
	    default: break;
	    }
	}
	xml.append(HtmlTemplate.footer());	
	return xml.toString();
    }

    public void addCpu() {
	// add cpu feature
	// check that cpu feature does not already exist
	// create xml string 
	if (!featureTypes.contains(Short.valueOf((short) 1))) {
	    Node cpuXml = CXmlDocumentFactory.createXMLDoc("<object type=\"root\"><feature name=\"cpu\"/></object>").getFirstChild();
	    //
	    int choosen=tabs.getSelectedIndex();
	    featureComponents.add(choosen+1,new NoConfigPanel(context,cpuXml,"cpu",true));
	    featureTypes.add(choosen+1,Short.valueOf((short) 1));
	}
	// The index is read before the rebuild, so the new tab becomes selected; when nothing was
	// inserted the selection moves to the next tab instead, and past the last tab the failing
	// index is ignored.
	rebuildTabs(tabs.getSelectedIndex()+1);
    }

    public void addMemory() {
	if (!featureTypes.contains(Short.valueOf((short) 2))) {
	    // A new memory feature starts with includeTotal set to 1.
	    String xml="<object type=\"root\"><feature name=\"memory\""+
		" includeTotal=\"1\"/></object>";
	    Node memoryXml = CXmlDocumentFactory.createXMLDoc(xml).getFirstChild();
	    //
	    int choosen=tabs.getSelectedIndex();
	    featureComponents.add(choosen+1,
				  new MemoryFeaturePanel(context,
							 memoryXml,
							 "memory",
							 true));
	    featureTypes.add(choosen+1,Short.valueOf((short) 2));
	}
	rebuildTabs(tabs.getSelectedIndex()+1);
    }

    public void addStorage() {
	if (!featureTypes.contains(Short.valueOf((short) 3))) {
	    String xml="<object type=\"root\"><feature name=\"storage\"/></object>";
	    Node storageXml = CXmlDocumentFactory.createXMLDoc(xml).getFirstChild();
	    //
	    int choosen=tabs.getSelectedIndex();
	    featureComponents.add(choosen+1,
				  new StorageListPanel(context,
						       storageXml,
						       "storage",
						       true));
	    featureTypes.add(choosen+1,Short.valueOf((short) 3));
	    }
	rebuildTabs(tabs.getSelectedIndex()+1);
    }

    public void addCustom() {
	// Custom features have no uniqueness check, so each call adds another one with graphName
	// custom.
	String xml="<object type=\"root\"><feature name=\"custom\""+
	    " graphName=\"custom\""+
	    "/></object>";
	Node customXml = CXmlDocumentFactory.createXMLDoc(xml).getFirstChild();	
	//
	int choosen=tabs.getSelectedIndex();
	featureComponents.add(choosen+1,
			      new CategoryHandler(context,customXml,
						  "custom", true));
	featureTypes.add(choosen+1,Short.valueOf((short) 4));
	rebuildTabs(tabs.getSelectedIndex()+1);
    }   

    public void removeSelected() {
	// The index is -1 when there are no tabs, and then nothing is removed.
	int idx=tabs.getSelectedIndex();
	if (idx>=0 && (Short)featureTypes.get(idx)!=null) {
	    featureComponents.remove(idx);
	    featureTypes.remove(idx);
	}	
	// After a removal the feature that slid into idx is selected, or the previous one when the
	// last tab was removed: with 3 tabs, removing tab 2 leaves 2 tabs and selects 1; removing the
	// only tab passes -1, which clears the selection.
	if(idx>=0) 
	    if (idx<featureComponents.size()) 
		rebuildTabs(idx);
	    else rebuildTabs(idx-1);
	else rebuildTabs(0); 
    }



    /**
     * Codes 1 to 3 have their own label; 4 and any other code use the custom label.
     */
    private String featureTitle(short type){
	String title="";
	switch(type){
	case 1:
	    title=AppContext.dictionary.getTerm("label.Feature_cpu");
	    break;
	case 2:
	    title=AppContext.dictionary.getTerm("label.Feature_memory");
	    break;
	case 3:
	    title=AppContext.dictionary.getTerm("label.Feature_storage");
	    break;
	default: 
	    title=AppContext.dictionary.getTerm("label.Feature_custom");
	break;
	}
	return title;
    }


    /**
     * rebuild one tab per feature and select the given one
     *
     * @param index index of the tab to select
     */
    public void rebuildTabs(int index) {
	// All tabs are removed and re-added from the vectors; each component is shown through getPanel
	// as either a BasePanel2 or an AbstractDispPanel.
	tabs.removeAll();
	for(int i=0;i<featureTypes.size();i++)
	    tabs.addTab(featureTitle(((Short)featureTypes.get(i)).shortValue()),
			null,
			(featureComponents.get(i) instanceof BasePanel2 ? ((BasePanel2)featureComponents.get(i)).getPanel() : ((AbstractDispPanel)featureComponents.get(i)).getPanel()),
			AppContext.dictionary.getTerm("tooltip.item._set",
						      "label.the_group_configuration"));

	// setSelectedIndex throws for any index outside -1..count-1; the exception is ignored, leaving
	// the selection that addTab set on the first tab.
	try{
	    tabs.setSelectedIndex(index);
	} catch (Exception e) {}
	tabs.revalidate();
    }
    
}
