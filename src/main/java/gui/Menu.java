/*
 * Shows the start menu, which forwards its three buttons to the Civilization object: connect to a
 * server address, disconnect, and ask for a match. It holds no game state of its own; all of that
 * lives in civ.
 */
package gui;

import civilization.Civilization;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Menu extends JFrame {
    private Civilization civ;
    private final JButton conectar;
    private final JButton desconectar;
    private final JButton iniciar;

    public Menu(Civilization civ) {
        this.civ = civ;
        setSize(180, 220);
        getContentPane().setLayout(null);
        setTitle("Civilization");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setResizable(false);

        conectar = new JButton("Conectar");
        conectar.setSize(150, 50);
        conectar.setLocation(10, 10);
        conectar.addActionListener(e -> conectar());
        conectar.setFont(conectar.getFont().deriveFont(14f));

        desconectar = new JButton("Desconectar");
        desconectar.setSize(150, 50);
        desconectar.setLocation(10, 70);
        desconectar.setFont(conectar.getFont());
        desconectar.addActionListener(e -> desconectar());

        iniciar = new JButton("Iniciar Jogo");
        iniciar.setSize(150, 50);
        iniciar.setLocation(10, 130);
        iniciar.addActionListener(e -> iniciarJogo());
        iniciar.setFont(conectar.getFont());

        getContentPane().add(conectar);
        getContentPane().add(desconectar);
        getContentPane().add(iniciar);
        setVisible(true);
    }

    private void conectar() {
        // The prompt is prefilled with localhost. If the dialog is cancelled, showInputDialog
        // returns null and that null is passed to civ.conectar as it is.
        civ.conectar(JOptionPane.showInputDialog(this, "IP da servidor", "localhost"));
    }

    private void desconectar() {
        civ.desconectar();
    }

    private void iniciarJogo() {
        civ.pedirPartida();
    }
    
}
