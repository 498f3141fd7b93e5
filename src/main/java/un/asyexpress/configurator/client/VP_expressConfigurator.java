package un.asyexpress.configurator.client;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import so.kernel.core.DataElement;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;

import un.asyexpress.configurator.D_expressConfigurator;
import un.kernel.core.Rule;

/**
 * The configurator's page: the fields of TMP.REGIMES and TMP.TYPES, the tables of the REGIMES and
 * TYPES lines, and the buttons that run the rules.
 */
public class VP_expressConfigurator extends JPanel {

    final JButton addRegime = new JButton("Add");
    final JButton updateRegime = new JButton("Update");
    final JButton updateType = new JButton("Update");
    // The fields and check boxes by the TMP element they edit
    final Map<DataElement, JTextField> fields = new LinkedHashMap<>();
    final Map<DataElement, JCheckBox> boxes = new LinkedHashMap<>();
    private JTable tableRegimes;
    private JTable tableTypes;

    public VP_expressConfigurator(D_expressConfigurator doc) {
        super(new GridLayout(2, 1));
        DataSet regime_tmp = doc.ds("TMP").ds("REGIMES");
        DataSet type_tmp = doc.ds("TMP").ds("TYPES");
        JPanel regimeFields = new JPanel();
        for (String name : new String[] {"TYP", "PRC", "EXT", "NAT"}) {
            field(regimeFields, regime_tmp, name);
        }
        regimeFields.add(addRegime);
        regimeFields.add(updateRegime);
        tableRegimes = table((KNumberedSubDataSet) doc.ds("REGIMES"), "SAD", "TYP", "PRC", "EXT", "NAT");
        add(section(regimeFields, tableRegimes));

        JPanel typeFields = new JPanel();
        field(typeFields, type_tmp, "COD");
        field(typeFields, type_tmp, "DSC");
        for (String name : new String[] {"OPEN", "RENEWAL"}) {
            JCheckBox box = new JCheckBox(name);
            typeFields.add(box);
            boxes.put(type_tmp.de(name), box);
        }
        typeFields.add(updateType);
        tableTypes = table((KNumberedSubDataSet) doc.ds("TYPES"), null, "COD", "DSC", "OPEN", "RENEWAL");
        add(section(typeFields, tableTypes));

        tableRegimes.getSelectionModel().addListSelectionListener(e -> {
            if (tableRegimes.getSelectedRow() >= 0) {
                updVisibleRegimesButton(false);
            }
        });
        tableTypes.getSelectionModel().addListSelectionListener(e -> {
            if (tableTypes.getSelectedRow() >= 0) {
                updVisibleTypesButton(false);
            }
        });
        // Sized while every button shows, so that no row wraps when a button shows later
        setPreferredSize(getPreferredSize());
        updVisibleRegimesButton(true);
        updVisibleTypesButton(true);
    }

    private void field(JPanel panel, DataSet tmp, String name) {
        JTextField field = new JTextField(8);
        panel.add(new JLabel(name));
        panel.add(field);
        fields.put(tmp.de(name), field);
    }

    /** A table of the lines; the columns are elements of each line, or of its group when one is named. */
    private static JTable table(KNumberedSubDataSet lines, String group, String... columns) {
        JTable table = new JTable(new AbstractTableModel() {
            public int getRowCount() {
                return lines.countDocuments();
            }

            public int getColumnCount() {
                return columns.length;
            }

            public String getColumnName(int column) {
                return columns[column];
            }

            public Object getValueAt(int row, int column) {
                DataSet line = lines.getDocument(row + 1);
                return (group == null ? line : line.ds(group)).de(columns[column]).getString("");
            }
        });
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        return table;
    }

    private static JPanel section(JPanel fields, JTable table) {
        JPanel section = new JPanel(new BorderLayout());
        section.add(fields, BorderLayout.NORTH);
        section.add(new JScrollPane(table));
        return section;
    }

    /** The button copies the fields into TMP, runs the rule, then shows TMP and the lines again. */
    void join(JButton button, Rule rule) {
        button.addActionListener(a -> {
            int rows = tableRegimes.getRowCount();
            fields.forEach((de, field) -> de.setString(field.getText()));
            boxes.forEach((de, box) -> de.tryToSetContent(box.isSelected()));
            rule.accept(new KernelEvent(button));
            fields.forEach((de, field) -> field.setText(de.getString("")));
            boxes.forEach((de, box) -> box.setSelected(de.getBoolean(false)));
            if (tableRegimes.getRowCount() > rows) {
                ((AbstractTableModel) tableRegimes.getModel()).fireTableRowsInserted(rows, rows);
            }
            repaint();
        });
    }

    public JTable getTableRegimes() {
        return tableRegimes;
    }

    public JTable getTableTypes() {
        return tableTypes;
    }

    /** Add shown and Update hidden when b, the reverse when not. */
    public void updVisibleRegimesButton(boolean b) {
        addRegime.setVisible(b);
        updateRegime.setVisible(!b);
    }

    /** Update hidden when b, shown when not. */
    public void updVisibleTypesButton(boolean b) {
        updateType.setVisible(!b);
    }
}
