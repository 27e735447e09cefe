package br.ufsc.inf.leobr.cliente;

import java.io.Serializable;

/**
 * Stand-in for the NetGames client library: a move that the match server relays to the other
 * player. It crosses the network, so it is serializable.
 */
public interface Jogada extends Serializable {
}
