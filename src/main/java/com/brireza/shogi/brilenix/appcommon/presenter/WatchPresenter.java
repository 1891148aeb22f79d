/*
 * Shows one game to a viewer. It builds a GameReplay from the record, draws the position at
 * currentMove, and runs a GameClock for the side to move while bit 0 of the game state is set.
 * onResume fetches the live game, applies it, and then watches it, so every update passes through
 * applyRecord. applyRecord replaces the replay, advances numMoves, and keeps the board on the
 * newest move when the viewer was already there. When the state bit clears, the clock stops and
 * the end is shown. On error code 7, the stored record is fetched instead; onStop unwatches the
 * game.
 */
package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.model.entitiy.GameReplay;
import com.brireza.shogi.brilenix.appcommon.model.session.GameState;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.appcommon.service.GameClock;
import com.brireza.shogi.brilenix.appcommon.view.ExtendedRecordView;
import com.brireza.shogi.brilenix.common.Game;
import com.brireza.shogi.brilenix.common.ClockConstants;
import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.common.Piece;
import com.brireza.shogi.brilenix.common.model.entity.DropRecord;
import com.brireza.shogi.brilenix.common.model.entity.GameEvent;
import com.brireza.shogi.brilenix.common.model.entity.GameRecord;
import com.brireza.shogi.brilenix.common.model.entity.MoveRecord;

public final class WatchPresenter extends BasePresenter {

	final String gameId;

	/**
	 * Count of known moves; currentMove is the move on the board, from 0 to numMoves, and starts
	 * at the last move.
	 */
	public int numMoves;

	public int currentMove;

	public ExtendedRecordView view;

	ApiClient gameService;

	private GameReplay replay;

	public GameClock clock;

	/**
	 * Remaining times drawn for each side; -1 marks a side whose time ran out.
	 */
	int blackTimeLeft, whiteTimeLeft;

	private final GameClock.ClockCallback clockListener = new GameClock.ClockCallback(){

		@Override
		public void onTick(boolean black) {
			if (view != null) {
				// Each tick reports the running side's remaining time and plays the countdown
				// sound while it is below LOW_TIME_THRESHOLD.
				int timeLeft = clock.getRemaining();
				if (timeLeft < ClockConstants.LOW_TIME_THRESHOLD) {
					view.playCountDownSound();
				}
				if (black) {
					blackTimeLeft = timeLeft;
					view.showBlackTime(blackTimeLeft);
				} else {
					whiteTimeLeft = timeLeft;
					view.showWhiteTime(whiteTimeLeft);
				}
			}
		}

		@Override
		public void onTimeout(boolean black) {
			if (view != null) {
				if (black) {
					blackTimeLeft = -1;
					view.showBlackTime(blackTimeLeft);
				} else {
					whiteTimeLeft = -1;
					view.showWhiteTime(whiteTimeLeft);
				}
			}
		}
	};

	public WatchPresenter(ExtendedRecordView view, GameRecord record) {
		if (view == null || record == null) {
			throw new IllegalArgumentException();
		}
		this.view = view;
		// A record that cannot be replayed leaves replay null and the clock fields at 0; onStart
		// then shows a load error.
		try {
			replay = new GameReplay(record);
			Game game = replay.getGame();
			blackTimeLeft = game.getTimeLeft(true);
			whiteTimeLeft = game.getTimeLeft(false);
		} catch (GameReplay.ReplayException re) {
		}
		gameId = record.getGameId();
		numMoves = record.getNumMoves();
		currentMove = numMoves;
		gameService = ApiClient.getInstance();
	}

	// bit 0 of the game state is set while the game is still in progress
	private void applyRecord(GameRecord record) {
		// Only a missing or still-running replay is replaced; once bit 0 is clear, later records
		// are ignored.
		if (replay == null || ((replay.getGame().state & 1) != 0)) {
			try {
				replay = new GameReplay(record);
			} catch (GameReplay.ReplayException re) {
				return;
			}
			Game game = replay.getGame();
			// This record ended the game, so the clock stops and the final times are kept.
			if ((game.state & 1) == 0) {
				clock.stop();
				blackTimeLeft = game.getTimeLeft(true);
				whiteTimeLeft = game.getTimeLeft(false);
				// The ending record may carry a last move, which is shown like any other new move.
				boolean onCurrent = currentMove == numMoves;
				// Math.max keeps the move count from going down.
				numMoves = Math.max(numMoves, record.getNumMoves());
				if (onCurrent) {
					currentMove = numMoves;
					updateBoard();
				}
				int result, reason;
				int status = game.state;
				// The first matching bit wins for each value: result checks 0x80, then 0x100, else
				// 2; reason checks 2, 4, 8, 0x10, 0x20, else 5. Example: status 0x84 gives result
				// 0 and reason 1.
				if ((status & 0x80) != 0) {
					result = 0;
				} else if ((status & 0x100) != 0) {
					result = 1;
				} else {
					result = 2;
				}
				if ((status & 2) != 0) {
					reason = 0;
				} else if ((status & 4) != 0) {
					reason = 1;
				} else if ((status & 8) != 0) {
					reason = 2;
				} else if ((status & 0x10) != 0) {
					reason = 3;
				} else if ((status & 0x20) != 0) {
					reason = 4;
				} else {
					reason = 5;
				}
				if (view != null) {
					view.showGameEnd(result, reason);
				}
			} else {
				// This local shadows the field, which is reached as this.numMoves.
				int numMoves = record.getNumMoves();
				// The replay is already replaced above, but the board, sound and clock react only
				// when the move count grows.
				if (numMoves > this.numMoves) {
					boolean onCurrent = currentMove == this.numMoves;
					this.numMoves = numMoves;
					if (onCurrent) {
						currentMove = numMoves;
						updateBoard();
						if (view != null) {
							// A move now exists before currentMove, so stepping back becomes
							// possible.
							view.enableBack();
						}
					}
					if (view != null && GameState.isSoundOn()) {
						view.playPutPieceSound();
					}
					// Restarts the clock from the new record's times for whichever side is now to
					// move.
					clock.stop();
					blackTimeLeft = game.getTimeLeft(true);
					whiteTimeLeft = game.getTimeLeft(false);
					refreshClock();
				}
			}
		} else {
			Logger.log("Game has ended");
		}
	}

	private void refreshClock() {
		Game game = replay.getGame();
		// The clock runs only while bit 0 is set, so a finished game leaves it stopped.
		if ((game.state & 1) != 0) {
			boolean blackToMove = game.blackToMove;
			clock.start(blackToMove, game.getTimeLeft(blackToMove), clockListener);
		}
	}

	@Override
	public void onDestroy() {
		clock.stop();
		view = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// A finished game is only redrawn, and no network call is made.
		if (replay != null) {
			updateBoard();
			if ((replay.getGame().state & 1) == 0) {
				Logger.log("Game has ended");
				return;
			}
		}
		gameService.fetchLiveGame(gameId, new ApiClient.GameRecordCallback() {

			@Override
			public void onRecord(GameRecord record) {
				applyRecord(record);
				// Watching starts only after the first live record has been applied.
				gameService.watchGame(gameId, new
					ApiClient.GameRecordListener() {

					@Override
					public void onRecordAdded(GameRecord record) {
						Logger.log("Game added");
					}

					@Override
					public void onRecordUpdated(GameRecord record) {
						Logger.log("Game updated");
						applyRecord(record);
					}

					@Override
					public void onRecordRemoved(GameRecord record) {
						Logger.log("Game removed");
						gameService.unwatchGame(gameId);
					}
				});
			}

			@Override
			public void onError(int error) {
				// Only error code 7 falls back to fetchGameRecord for the same id; other errors
				// are ignored.
				if (error == 7) {
					gameService.fetchGameRecord(gameId, new
						ApiClient.GameRecordCallback(){

						@Override
						public void onRecord(GameRecord record) {
							applyRecord(record);
						}

						@Override
						public void onError(int error) {
						}
					});
				}
			}
		});
	}

	public void updateBoard() {
		if (view != null) {
			// replay must be non-null here; updateBoard is only reached after a replay was built.
			Game game = replay.getPosition(currentMove);
			GameEvent event = replay.getMove(currentMove);
			Piece piece;
			// Every square on files and ranks 1 to 9 is either drawn or cleared, so pieces from
			// the previously shown move do not remain.
			for (int x = 1; x <= 9; x++) {
				for (int y = 1; y <= 9; y++) {
					piece = game.getPiece(x, y);
					if (piece != null) {
						view.showPiece(piece.kind, piece.black, x, y);
					} else {
						view.clearSquare(x, y);
					}
				}
			}
			// Hand counts for piece kinds 1 to 7, for each side.
			for (int i = 1; i <= 7; i++) {
				view.showBlackHand(i, game.getHandCount(i, true));
				view.showWhiteHand(i, game.getHandCount(i, false));
			}
			// Only move and drop events get a highlight; any other event leaves none.
			if (event instanceof MoveRecord) {
				MoveRecord move = (MoveRecord) event;
				view.highlightLastMove(move.toFile, move.toRank);
			} else if (event instanceof DropRecord) {
				DropRecord drop = (DropRecord) event;
				view.highlightLastMove(drop.toFile, drop.toRank);
			}
			view.showBlackTime(blackTimeLeft);
			view.showWhiteTime(whiteTimeLeft);
		}
	}

	@Override
	public void onStart() {
		view.setUpBoard();
		if (replay != null) {
			// Back is disabled at the first move and forward at the last, where the result may
			// also be shown.
			if (currentMove == 0) {
				view.disableBack();
			}
			if (currentMove == numMoves) {
				view.disableForward();
				onLastMove();
			}
			view.showTitle(replay.gameRecord);
			refreshClock();
		} else {
			view.showInvalidRecord();
		}
	}

	public void onLastMove() {
		// The result is shown only once bit 0 of the state is clear.
		if ((replay.getGame().state & 1) == 0 && view != null) {
			view.showResult(replay.gameRecord);
		}
	}

	@Override
	public void onStop() {
		// onResume fetches and watches again, so watching stops while the presenter is stopped.
		gameService.unwatchGame(gameId);
	}

}
