/*
 * The example: does the part of a JavaBeans builder tool, and no more.
 *
 *   java -cp target/classes Example [bean class] [property]
 *
 * Creates the bean with its no-argument constructor and shows it in a window. Where the
 * Introspector finds a customizer for it, the customizer opens on the bean in a second window.
 * With a property name, that property's custom editor opens in a dialog instead, and the edited
 * value is written back through the property's write method when the dialog closes.
 * With no argument it shows com.lorvotor.ultrachart.JFCChart.
 */
import java.awt.Component;
import java.beans.BeanInfo;
import java.beans.Customizer;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class Example
{
	public static void main(final String[] args) throws Exception
	{
		final String name = args.length > 0 ? args[0] : "com.lorvotor.ultrachart.JFCChart";
		final Class cls;
		try
		{
			cls = Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			System.err.println(name + " is not in the build yet.");
			System.exit(1);
			return;
		}
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				try
				{
					show(cls, args.length > 1 ? args[1] : null);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					System.exit(1);
				}
			}
		});
	}

	static void show(Class cls, String property) throws Exception
	{
		Object bean = cls.newInstance();
		BeanInfo info = Introspector.getBeanInfo(cls);
		JFrame frame = new JFrame(cls.getName());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(bean instanceof Component ? (Component) bean : new JLabel(String.valueOf(bean)));
		frame.setSize(480, 360);
		frame.setVisible(true);
		if (property != null)
		{
			edit(frame, bean, info, property);
			return;
		}
		Class c = info.getBeanDescriptor().getCustomizerClass();
		if (c == null)
			return;
		Customizer customizer = (Customizer) c.newInstance();
		customizer.setObject(bean);
		JFrame second = new JFrame("Customizer: " + c.getName());
		second.getContentPane().add((Component) customizer);
		second.pack();
		second.setLocation(frame.getX() + frame.getWidth(), frame.getY());
		second.setVisible(true);
	}

	/** Opens the property's custom editor on the current value and writes the result back. */
	static void edit(JFrame frame, Object bean, BeanInfo info, String property) throws Exception
	{
		PropertyDescriptor[] pds = info.getPropertyDescriptors();
		for (int i = 0; i < pds.length; i++)
		{
			PropertyDescriptor pd = pds[i];
			if (!pd.getName().equalsIgnoreCase(property))
				continue;
			PropertyEditor editor = pd.createPropertyEditor(bean);
			if (editor == null)
				editor = PropertyEditorManager.findEditor(pd.getPropertyType());
			if (editor == null || !editor.supportsCustomEditor())
			{
				System.err.println("The property " + pd.getName() + " has no custom editor.");
				return;
			}
			if (pd.getReadMethod() != null)
				editor.setValue(pd.getReadMethod().invoke(bean, new Object[0]));
			JDialog dialog = new JDialog(frame, pd.getDisplayName(), true);
			dialog.getContentPane().add(editor.getCustomEditor());
			dialog.pack();
			dialog.setVisible(true);
			if (pd.getWriteMethod() != null)
				pd.getWriteMethod().invoke(bean, new Object[] {editor.getValue()});
			frame.repaint();
			return;
		}
		System.err.println(info.getBeanDescriptor().getName() + " has no property " + property + ".");
	}
}
