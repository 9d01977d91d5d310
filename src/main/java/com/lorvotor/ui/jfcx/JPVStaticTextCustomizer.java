/*
 * Names the static-text customizer; once the superclass has bound a bean, it disables m_c entries
 * 1–10 except 5, m_b 6–8 and m_k 9–11.
 */
package com.lorvotor.ui.jfcx;

public class JPVStaticTextCustomizer extends JPVEditCustomizer
{
	protected void init0()
	{
		m_name = "Static Text";
		super.init0();


	}

	public void setObject(Object bean)
	{
		super.setObject(bean);

		for(int i = 0; ++i < 11; )
		{
			if(i !=5)
				m_c[i].setEnabled(false);

			if(i<4)
			{
				m_b[i+5].setEnabled(false);
				m_k[i+8].setEnabled(false);
			}
		}
	}
}
