/*
 * Exercises Mapa directly, without windows or network, with players 0 and 1 on one board. The
 * helper puts units in place through the cell's receberRecrutado and marks them able to act, so no
 * test has to recruit or walk. A round is player 0 passing, player 1 starting and passing, then
 * player 0 starting again. At that last turn start player 0's balance and unit actions change, as
 * inicioDeTurnoSomaReceitaEManutencao shows. Results are read through getInfoPosicao and getSaldo.
 */
package mapa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import comunicacao.Saldo;

import org.junit.jupiter.api.Test;

/** The rules that the moves rest on, played on one map. */
class MapaTest {

	private final Mapa mapa = new Mapa();

	/** A unit placed ready to act, as if it had walked there. */
	private void unidade(int x, int y, int jogador, Unidade.Tipo tipo) {
		mapa.posicoes[x][y].receberRecrutado(jogador, tipo);
		mapa.posicoes[x][y].unidade.setAcao(true);
	}

	private comunicacao.Posicao info(int x, int y) {
		return mapa.getInfoPosicao(x, y);
	}

	private void rodada() {
		mapa.passarTurno(0);
		mapa.inicioDeTurno(1);
		mapa.passarTurno(1);
		mapa.inicioDeTurno(0);
	}

	@Test
	void contraAtaqueDeMetadeMenosContraArqueiro() {
		unidade(5, 5, 0, Unidade.Tipo.cavaleiro);
		unidade(5, 4, 0, Unidade.Tipo.arqueiro);
		unidade(5, 6, 1, Unidade.Tipo.cavaleiro);
		// Cavaleiro against Cavaleiro: the target drops to 15 and the attacker to 20 from the
		// counter-attack. A second attack by the same knight is refused.
		assertTrue(mapa.atacar(5, 5, 5, 6, 0));
		assertEquals(15, info(5, 6).getHpUnidade());
		assertEquals(20, info(5, 5).getHpUnidade());
		assertFalse(mapa.atacar(5, 5, 5, 6, 0));

		// The Arqueiro hits from two cells away, taking the target from 15 to 5 while staying at
		// 20.
		assertTrue(mapa.atacar(5, 4, 5, 6, 0));
		assertEquals(5, info(5, 6).getHpUnidade());
		assertEquals(20, info(5, 4).getHpUnidade());
	}

	@Test
	void alcanceEAlvoDoAtaque() {
		unidade(5, 5, 0, Unidade.Tipo.cavaleiro);
		unidade(5, 7, 1, Unidade.Tipo.cavaleiro);
		unidade(6, 5, 0, Unidade.Tipo.cavaleiro);
		// Each refused: a Cavaleiro two cells from its target, an own unit as target, and player
		// 1's unit used on player 0's behalf.
		assertFalse(mapa.atacar(5, 5, 5, 7, 0));
		assertFalse(mapa.atacar(5, 5, 6, 5, 0));
		assertFalse(mapa.atacar(5, 7, 5, 5, 0));
	}

	@Test
	void quemChegaAZeroSaiDoMapa() {
		unidade(5, 5, 0, Unidade.Tipo.cavaleiro);
		unidade(5, 6, 1, Unidade.Tipo.trabalhador);
		// A defending Trabalhador brought to 0 leaves its cell empty, and the attacker ends at 25.
		assertTrue(mapa.atacar(5, 5, 5, 6, 0));
		assertNull(info(5, 6).getTipoUnidade());
		assertEquals(25, info(5, 5).getHpUnidade());

		unidade(7, 5, 0, Unidade.Tipo.trabalhador);
		unidade(7, 6, 1, Unidade.Tipo.cavaleiro);
		// A Trabalhador that dies from the counter-attack also leaves the map; the defender is
		// left at 20.
		assertTrue(mapa.atacar(7, 5, 7, 6, 0));
		assertNull(info(7, 5).getTipoUnidade());
		assertEquals(20, info(7, 6).getHpUnidade());
	}

	@Test
	void vitoriaQuandoCaiACidadeEstado() {
		unidade(10, 11, 0, Unidade.Tipo.cavaleiro);
		unidade(11, 10, 0, Unidade.Tipo.cavaleiro);
		assertTrue(mapa.atacar(10, 11, 11, 11, 0));
		assertFalse(mapa.haVencedor());
		// At 10 HP the next hit of 10 brings the city to 0. The match is won by player 0, and
		// passing is refused afterwards.
		mapa.posicoes[11][11].construcao.hp = 10;
		assertTrue(mapa.atacar(11, 10, 11, 11, 0));
		assertTrue(mapa.haVencedor());
		assertEquals(0, mapa.getVencedor());
		assertFalse(mapa.passarTurno(0));
	}

	@Test
	void moverAteMvSemEntrarEmMuralhaInimiga() {
		unidade(5, 5, 0, Unidade.Tipo.cavaleiro);
		unidade(6, 6, 0, Unidade.Tipo.arqueiro);
		mapa.posicoes[7][5].receberConstrucao(1, Construcao.Tipo.muralha);
		mapa.posicoes[5][7].receberConstrucao(1, Construcao.Tipo.fazenda);
		// The Arqueiro cannot cover two cells. The Cavaleiro can reach the enemy Fazenda but not
		// the enemy Muralha, and it cannot move again after moving.
		assertFalse(mapa.mover(6, 6, 6, 8, 0));
		assertFalse(mapa.mover(5, 5, 7, 5, 0));
		assertTrue(mapa.mover(5, 5, 5, 7, 0));
		assertFalse(mapa.mover(5, 7, 5, 8, 0));
	}

	@Test
	void construirCobraProducaoESoComBacoins() {
		unidade(1, 2, 0, Unidade.Tipo.trabalhador);
		// Refused: a Muralha on the worker's cell, a Fazenda two cells away, and a Fazenda on the
		// city's cell. A Fazenda on the worker's own cell costs all 10 Bacoins and removes the
		// worker.
		assertFalse(mapa.construir(1, 2, 1, 2, 0, Construcao.Tipo.muralha));
		assertFalse(mapa.construir(1, 2, 3, 2, 0, Construcao.Tipo.fazenda));
		assertFalse(mapa.construir(1, 2, 1, 1, 0, Construcao.Tipo.fazenda));
		assertTrue(mapa.construir(1, 2, 1, 2, 0, Construcao.Tipo.fazenda));
		assertEquals(0, mapa.getSaldo(0).getBacoins());
		assertNull(info(1, 2).getTipoUnidade());
	}

	@Test
	void recrutarEsperaAContagemRegressiva() {
		mapa.jogadores[0].creditar(100);
		// After recruiting, the city refuses another recruit for three rounds. The credited 100
		// Bacoins rule out money as the reason.
		assertTrue(mapa.recrutar(1, 1, 1, 2, 0, Unidade.Tipo.cavaleiro));
		for (int turno = 0; turno < 3; turno++) {
			assertFalse(mapa.recrutar(1, 1, 2, 1, 0, Unidade.Tipo.arqueiro));
			rodada();
		}
		assertTrue(mapa.recrutar(1, 1, 2, 1, 0, Unidade.Tipo.arqueiro));
	}

	@Test
	void inicioDeTurnoSomaReceitaEManutencao() {
		mapa.posicoes[2][2].receberConstrucao(0, Construcao.Tipo.fazenda);
		mapa.posicoes[3][3].receberConstrucao(0, Construcao.Tipo.vila);
		unidade(1, 2, 0, Unidade.Tipo.cavaleiro);
		unidade(9, 9, 1, Unidade.Tipo.cavaleiro);
		Saldo saldo = mapa.getSaldo(0);
		// Net is gross minus upkeep: 20 - 5 for the Cavaleiro - 10 for the buildings = 5. Player
		// 1's Cavaleiro is not counted.
		assertEquals(20, saldo.getBruto());
		assertEquals(5, saldo.getLiquido());
		assertEquals(5, saldo.getUnidade());
		assertEquals(10, saldo.getConstrucao());

		mapa.mover(1, 2, 1, 3, 0);
		rodada();
		// After one round player 0 has 10 + 5 = 15, the moved knight can act again and the Vila's
		// countdown reads 2.
		assertEquals(15, mapa.getSaldo(0).getBacoins());
		assertEquals(5, mapa.getSaldo(1).getBacoins());
		assertTrue(info(1, 3).isAcao());
		assertEquals(2, info(3, 3).getCountdown());
	}

	@Test
	void dividaSoPermiteVenderAteOSaldoVoltar() {
		mapa.posicoes[3][3].receberConstrucao(0, Construcao.Tipo.vila);
		unidade(1, 2, 0, Unidade.Tipo.cavaleiro);
		unidade(2, 1, 0, Unidade.Tipo.cavaleiro);
		mapa.jogadores[0].debitar(10);
		rodada();
		// While the balance is negative, passing, moving and selling the enemy city are refused.
		assertEquals(-10, mapa.getSaldo(0).getBacoins());
		assertFalse(mapa.passarTurno(0));
		assertFalse(mapa.mover(1, 2, 1, 3, 0));
		assertFalse(mapa.vender(11, 11, 0));

		assertTrue(mapa.vender(1, 2, 0));
		// One sale is not enough to pass. After the second sale the turn still belongs to player
		// 0, and the city itself cannot be sold.
		assertFalse(mapa.passarTurno(0));
		assertTrue(mapa.vender(2, 1, 0));
		assertEquals(0, mapa.getTurno());
		assertFalse(mapa.vender(1, 1, 0));
	}
}
