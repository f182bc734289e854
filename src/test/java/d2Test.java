import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/** Runs d2 as main() and init() join it, on real windows: run under Xvfb. */
public class d2Test {
	@After
	public void fermer() {
		for (Frame f : Frame.getFrames()) f.dispose();
	}

	/** Starts the program as main() does and returns the applet inside the "d2" window. */
	private static d2 demarrer(String... args) throws Exception {
		d2.main(args);
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && f.getTitle().equals("d2")) {
				// lets the window's first paints pass, as they do before a user can press Ok
				new Robot().waitForIdle();
				return (d2) f.getComponent(0);
			}
		throw new AssertionError("no d2 window");
	}

	/** Fills in the fields, presses Ok on the event queue and waits until the results list is drawn. */
	private static void ok(d2 a, String ns, String nf, String N) throws Exception {
		a.C.tns.setText(ns);
		a.C.tnf.setText(nf);
		a.C.tN.setText(N);
		Toolkit.getDefaultToolkit().getSystemEventQueue()
				.postEvent(new ActionEvent(a.C.ok, ActionEvent.ACTION_PERFORMED, "Ok"));
		new Robot().waitForIdle();
		assertFalse("results list not drawn", a.T.retrace);
	}

	@Test
	public void demarreLaFenetreALaTailleDonnee() throws Exception {
		d2 a = demarrer("300", "200");
		assertEquals(new Dimension(300, 200), a.getParent().getSize());
		assertArrayEquals(new Component[] {a.C, a.T, a.D}, a.getComponents());
		// no host: the defaults hold
		assertEquals(Arrays.asList(100, 6, 1), Arrays.asList(a.D.ns, a.D.nf, a.D.N));
	}

	@Test
	public void okTraceChaqueRepetitionEtRemplitLaTable() throws Exception {
		d2 a = demarrer();
		ok(a, "60", "8", "3");
		String[] lignes = a.T.ta.getText().split("\n");
		assertEquals(3, lignes.length);
		for (String l : lignes) assertTrue(l, l.matches("[0-9]+,[0-9]+(E-[0-9]+)?"));
		int somme = 0;
		double x = 0.0;
		for (int j = 0; j < 8; j++) {
			somme += a.D.histogramme[j];
			double t = a.D.histogramme[j] - 60.0 / 8;
			x += t * t;
		}
		assertEquals(60, somme);
		assertEquals(Double.toString(x / (60.0 * 60)).replace('.', ','), lignes[2]);
	}

	@Test
	public void uneSaisieInvalideGardeLaValeurPrecedente() throws Exception {
		d2 a = demarrer();
		ok(a, "abc", "0", "-3");
		assertEquals(Arrays.asList(100, 6, 1), Arrays.asList(a.D.ns, a.D.nf, a.D.N));
		assertEquals(Arrays.asList("100", "6", "1"),
				Arrays.asList(a.C.tns.getText(), a.C.tnf.getText(), a.C.tN.getText()));
	}

	/** Plays the host of the applet, giving it the parameters of a page. */
	private static d2 heberger(Map<String, String> parametres) {
		d2 a = new d2();
		a.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public String getParameter(String nom) { return parametres.get(nom); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int largeur, int hauteur) {}
		});
		a.init();
		return a;
	}

	@Test
	public void lHoteDonneLesParametresEtDetruit() {
		d2 a = heberger(Map.of("ns", "50", "nf", "4", "N", "3"));
		assertEquals(Arrays.asList(50, 4, 3), Arrays.asList(a.D.ns, a.D.nf, a.D.N));
		a = heberger(Map.of("ns", "0", "nf", "six"));
		assertEquals(Arrays.asList(1, 6, 1), Arrays.asList(a.D.ns, a.D.nf, a.D.N));
		a.destroy();
		assertArrayEquals(new Component[] {a.T}, a.getComponents());
	}
}
