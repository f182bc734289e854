/*
 * Simulates throwing a die with nf faces ns times, repeated N times, and for each repetition plots
 * the face counts and computes a dispersion value. init reads three applet parameters and builds
 * three panels: the drawing panel, a text table that reads the drawing's donnees string, and a
 * control bar that edits both. Pressing Ok writes the new settings into the drawing panel, sets
 * both retrace flags and asks both panels to repaint. The drawing panel keeps its picture in an
 * offscreen image. main runs the same applet inside a window.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Random;

public class d2 extends Applet {
	static final long serialVersionUID = 180131L;
	controles C;
	dessin D;
	table T;
	/**
	 * Returns dft when key is null. A missing or non-numeric parameter leaves the default
	 * unchanged, and a parsed value of zero or less becomes 1, so "0" gives 1 and "abc" gives dft.
	 */
	private int gparm(String key, int dft) {
		if (key != null) {
            try {
                dft = Integer.parseInt(getParameter(key));
            } catch (NumberFormatException | NullPointerException e) {}
    		if (dft <= 0) dft = 1;
		}
    	return dft;
    }
	public void init( ) {
		this.setLayout(new BorderLayout());
		// With no parameters the defaults are 6 faces, 100 throws and 1 repetition.
		D = new dessin(gparm("nf", 6), gparm("ns", 100), gparm("N", 1));
		T = new table(D);
		C = new controles(D, T);
		add("North", C);
    	add("East", T);
		add("Center", D);
	}
	public void destroy() {
		remove(D);
		remove(C);
	}
    public String getAppletInfo() {
    	return "d2.java par m. Exemple";
    }
    protected class dessin extends Panel {
 		static final long serialVersionUID = 180131L;
		Image img;
		Graphics g;
		int nf, ns, histogramme[], N;
		Random r;
		String donnees;
		boolean retrace;
		public dessin(int nf, int ns, int N) {
			super( );
			this.nf = nf;
			this.ns = ns;
			this.N = N;
			r = new Random();
			retrace = false;
			histogramme = new int[nf];
		}
		private void traceHistogramme(Graphics g, int max) {
			int x, y;
			g.setColor(Color.white);
			g.fillRect(1, 1, getSize().width-2, getSize( ).height-2);
			g.setColor(Color.yellow);
			g.drawLine(20,getSize().height-40,getSize().width,getSize().height-40);
			g.drawLine(20,40,20,getSize().height-40);
			g.setColor(Color.blue);
			g.drawString("0", 5, getSize().height-40);
			g.drawString(Integer.toString(max), 5, 40);
			for (int j=0; j<nf; j++) {
				// Spreads the bars over the width after a 50-pixel margin; with width 450 and nf
				// 6, bar j sits at 50 + j*400/6.
				x = 50 + j*(getSize().width-50)/nf;
				// Dividing by max+1 keeps a count equal to max just below the top axis; with
				// height 400, max 100 and a count of 20, y = 360 - 20*320/101 = 297.
				y = getSize().height-40 - histogramme[j]*(getSize().height-80)/(max+1);
				g.setColor(Color.black);
				g.drawLine(x, y, x, getSize().height-40);
				g.setColor(Color.blue);
				g.drawString(Integer.toString(j), x, getSize().height-10);
			}
			g.setColor(Color.black);
			g.drawRect(0, 0, getSize().width-1, getSize().height-1);
		}
		private int lancer() {
			// nextDouble is in [0,1), so the face index is always in 0..nf-1.
			return (int)(r.nextDouble() * nf);
		}
		/**
		 * Skips the default clearing because paint always covers the panel with the full image.
		 */
		public void update(Graphics g) {
			paint(g);
		}
		public void paint(Graphics g) {
			double x;
			if (img == null) {
				img = createImage(getSize().width, getSize().height);
				this.g = img.getGraphics();
				this.g.setColor(Color.white);
				this.g.fillRect(1, 1, getSize().width-2, getSize().height-2);
				this.g.setColor(Color.black);
				this.g.drawRect(0, 0, getSize().width-1, getSize().height-1);				
			}
			// The flag is consumed here, so later repaints only copy the existing image instead of
			// running a new simulation.
			if (retrace) {
				retrace = false;
				donnees = "";
				for (int i=0; i<N; i++) {
					for (int j=0; j<nf; j++) histogramme[j] = 0;
					for (int j=0; j<ns; j++) histogramme[lancer()]++;
					// sum of squared deviations from the expected count, scaled by ns^2
					x = 0.0;
					for (int j=0; j<nf; j++) {
						double t = histogramme[j] - (double)ns/nf;
						x += t*t;
					}
					// With 2 faces, 100 throws and counts 60 and 40, the deviations are 10 and
					// -10, the sum is 200, and the value is 200/10000 = 0.02.
					x = x/((double)ns*ns);
					traceHistogramme(this.g, ns);
					this.g.drawString(Integer.toString(i+1) + "; d2 = " + x, 50, 10);
					// Copies each repetition to the screen as soon as it is drawn, so the last
					// repetition is what remains visible.
					g.drawImage(img, 0, 0, this);
					donnees = donnees + x + "\n"; 
				}
			} else g.drawImage(img, 0, 0, this);
		}
	}
	protected class controles extends Panel implements ActionListener {
		static final long serialVersionUID = 180131L;
		dessin D;
		table T;
    	TextField tns, tN, tnf;
		Button ok;
		Font f;
    	private Label ajoutlbl(String s) {
			Label l;
			l = new Label(s);
			l.setBackground(Color.lightGray);
			l.setFont(f);
			return l;
		}
    	public controles(dessin D, table T) {
			super( );
			this.D = D;
			this.T = T;
			this.setLayout(new FlowLayout());
			this.setBackground(Color.lightGray);
			f = new Font("Arial", Font.PLAIN, 10);
	    	add(tns = new TextField(Integer.toString(D.ns), 5));
	    	tns.setFont(f);
	    	add(ajoutlbl("lancers d'un d\u00E9 \u00E0"));
	    	add(tnf = new TextField(Integer.toString(D.nf), 2));
	    	tnf.setFont(f);
	    	add(ajoutlbl("faces;  exp\u00E9rience r\u00E9p\u00E9t\u00E9e"));
	    	add(tN = new TextField(Integer.toString(D.N), 5));
	    	tN.setFont(f);
	    	add(ajoutlbl("fois"));
	    	add(ok = new Button("Ok"));
	    	ok.setFont(f);
	    	ok.addActionListener(this);
		}
		/**
		 * Keeps the old value when the text is not a positive integer; for example, "-3" leaves
		 * val unchanged. The field is rewritten either way so it shows the value actually used.
		 */
		private int prsi(TextField t, int val) {
      		int i = val;
    		try { i = Integer.parseInt(t.getText()); } catch (NumberFormatException e) {}
    		if (i > 0) val = i;
    		t.setText(Integer.toString(val));
    		return val;
		}
    	public void actionPerformed(ActionEvent evt) {
    		if (evt.getSource() == ok) {
    			D.ns = prsi(tns, D.ns);
    			D.N = prsi(tN, D.N);
      			D.nf = prsi(tnf, D.nf);
    			// The array only grows; a smaller nf reuses the larger array, since every loop is
    			// bounded by nf.
    			if (D.nf > D.histogramme.length) D.histogramme = new int[D.nf];
    			T.retrace = D.retrace = true;
    			D.repaint();
    			T.repaint();
    		}
    	}
    }
	protected class table extends Panel {
 		static final long serialVersionUID = 180131L;
		TextArea ta;
		dessin D;
		boolean retrace;
		public table(dessin D) {
			super( );
			this.D = D;
			this.setLayout(new FlowLayout());
			this.setBackground(Color.lightGray);
			add(ta = new TextArea("", 20, 10, TextArea.SCROLLBARS_VERTICAL_ONLY));
			retrace = false;
		}
		public void paint(Graphics g) {
			if (retrace) {
				retrace = false;
				// Shows the decimals with commas as the separator.
				ta.setText(D.donnees.replace('.', ','));
			}
		}
	}
	public static void main(String args[]) {
		int x = 500, y = 400;
		try {
			if (args.length >= 1)
				x = y = Integer.parseInt(args[0]);
			if (args.length >= 2)
				y = Integer.parseInt(args[1]);
		} catch (NumberFormatException e) {}
		d2 t = new d2();
		t.init();
		t.start();
		Frame f = new Frame("d2");
		f.addWindowListener(new fermer());
		f.add(t);
		f.setSize(x, y);
		f.setVisible(true);
	}
	protected static final class fermer extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			// Closing the window ends the whole JVM.
			System.exit(0);
		}
	}
}
