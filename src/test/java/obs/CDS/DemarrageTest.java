package obs.CDS;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric launches the launcher activity PremierLancement, with the stand-ins of
 * stubs/ running, and the app goes on to ProtoActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class DemarrageTest {
	@Test
	public void lanceJusquaProtoActivity() throws Exception {
		ProtoActivity proto = Appli.lance();
		System.out.println("ProtoActivity ouverte, onglets : " + proto.getTabWidget().getTabCount());
		List<String> onglets = new ArrayList<String>();
		for (int i = 0; i < proto.getTabWidget().getTabCount(); i++)
			onglets.add(((TextView) proto.getTabWidget().getChildTabViewAt(i).findViewById(android.R.id.title)).getText().toString());
		assertEquals(Arrays.asList("Accueil", "Recherche", "Favoris", "Options"), onglets);
		assertEquals(proto, General.activityPrincipale);
	}
}
