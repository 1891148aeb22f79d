/*
 * Shows a 9x9 shogi board as a GridLayout of ImageViews, one per drawn square, and reports taps
 * back to the hosting activity. onCreate reads the player side and piece size and allocates the
 * cells array, and onCreateView finds the grid. setPiece then replaces the view at a 1-based
 * (file, rank) square and places it mirrored according to the side being played. The cells array
 * is shared by setPiece and highlightLastMove, and onDestroyView clears it. Taps reach the
 * activity, which onAttach casts to BoardCellListener.
 */
package com.brireza.shogi.brilenix.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.util.BoardMetrics;

/**
 * Activities that contain this fragment must implement the
 * {@link BoardFragment.BoardCellListener} interface
 * to handle interaction events.
 * Use the {@link BoardFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public final class BoardFragment extends BaseFragment {

    /**
     * Receives the 1-based file and rank of the tapped square.
     */
    public interface BoardCellListener {
        void onCellClicked(int file, int rank);
    }

    /**
     * True when the board is laid out from black's side; false when no arguments were supplied.
     */
    private boolean playerBlack;

    /**
     * Piece image size in pixels from BoardMetrics, without the cell margin that setPiece adds
     * around it.
     */
    private int pieceWidth, pieceHeight;

    /**
     * Indexed [file-1][rank-1]; a null entry means no view has been placed at that square yet.
     */
    public ImageView[][] cells;
    private BoardCellListener listener;

    private GridLayout boardLayout;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static BoardFragment newInstance(boolean isPlayerBlack) {
        BoardFragment fragment = new BoardFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_player_black", isPlayerBlack);
        fragment.setArguments(args);
        return fragment;
    }

    public BoardFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_board, container, false);
        boardLayout = view.findViewById(R.id.board_grid_layout);
        return view;
    }

    /**
     * @param kindNo 駒の種類
     * @param side   false のとき駒を180度回転して表示する
     * @param file   筋
     * @param rank   段
     */
    public void setPiece(int kindNo, final boolean side, int file, int rank) {
        // The previous view at the square is removed first, so each square holds at most one
        // ImageView in both the grid and the array.
        if (cells[file - 1][rank - 1] != null) {
            boardLayout.removeView(cells[file - 1][rank - 1]);
            cells[file - 1][rank - 1] = null;
        }
        ImageView imageView = new ImageView(boardLayout.getContext());
        int resId;
        // Kinds 1 to 14 each select a piece drawable; any other value, such as 0, falls back to
        // the cell drawable.
        switch (kindNo) {
            case 1:
                resId = R.drawable.pawn;
                break;
            case 2:
                resId = R.drawable.lance;
                break;
            case 3:
                resId = R.drawable.knight;
                break;
            case 4:
                resId = R.drawable.silver;
                break;
            case 5:
                resId = R.drawable.gold;
                break;
            case 6:
                resId = R.drawable.bishop;
                break;
            case 7:
                resId = R.drawable.rook;
                break;
            case 8:
                resId = R.drawable.king_l;
                break;
            case 9:
                resId = R.drawable.pawn_p;
                break;
            case 10:
                resId = R.drawable.lance_p;
                break;
            case 11:
                resId = R.drawable.knight_p;
                break;
            case 12:
                resId = R.drawable.silver_p;
                break;
            case 13:
                resId = R.drawable.bishop_p;
                break;
            case 14:
                resId = R.drawable.rook_p;
                break;
            default:
                resId = R.drawable.cell;
                break;
        }
        imageView.setImageResource(resId);
        // The margin becomes padding on every side, so the layout size below adds it twice to the
        // piece size.
        int margin = (int)(getResources().getDimensionPixelSize(R.dimen.cell_margin) + 0.5f);
        imageView.setPadding(margin, margin, margin, margin);
        imageView.setTag(R.id.file, file);
        imageView.setTag(R.id.rank, rank);
        // File and rank are stored as tags and read back at click time, so each tap reports the
        // square this view was created for.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int file = (Integer) view.getTag(R.id.file);
                int rank = (Integer) view.getTag(R.id.rank);
                listener.onCellClicked(file, rank);
            }
        });
        imageView.setBackgroundResource(R.drawable.cell_background);

        GridLayout.LayoutParams param = new GridLayout.LayoutParams();
        param.width = pieceWidth + (margin * 2);
        param.height = pieceHeight + (margin * 2);
        // From black's side file 9 is the left column and rank 1 the top row, so file 7, rank 3
        // goes to column 2, row 2; from white's side both axes flip and the same square goes to
        // column 6, row 6.
        if (playerBlack) {
            param.columnSpec = GridLayout.spec(9 - file);
            param.rowSpec = GridLayout.spec(rank - 1);
        } else {
            param.columnSpec = GridLayout.spec(file - 1);
            param.rowSpec = GridLayout.spec(9 - rank);
        }
        if (!side) {
            imageView.setRotation(180);
        }
        // FIT_XY stretches the drawable to fill the view inside its padding, whatever its own
        // aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(param);
        boardLayout.addView(imageView);

        cells[file - 1][rank - 1] = imageView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement BoardCellListener; otherwise attaching fails with a
            // ClassCastException that names the context.
            listener = (BoardCellListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read here, so newInstance must be used or the player side stays false.
        if (getArguments() != null) {
            playerBlack = getArguments().getBoolean("is_player_black");
        }
        // The piece size is fixed here, before any view exists, and every setPiece call uses it
        // for the cell's layout size.
        Point pieceSize = BoardMetrics.getPieceSize(getContext());
        pieceWidth = pieceSize.x;
        pieceHeight = pieceSize.y;

        // Allocated empty on every create, and setPiece fills it as pieces are placed.
        cells = new ImageView[9][9];
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * A view must already stand at the square, since the entry is used without a null check. The
     * background switches to the last-move drawable and alpha pulses between 0.95 and 0.7,
     * reversing every second, with no end set.
     */
    public void highlightLastMove(int file, int rank) {
        ImageView view = cells[file - 1][rank - 1];
        view.setBackgroundResource(R.drawable.cell_bg_last_move);
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "alpha", 0.95f, 0.7f);
        animation.setRepeatCount(ObjectAnimator.INFINITE);
        animation.setRepeatMode(ValueAnimator.REVERSE);
        animation.setDuration(1000);
        animation.start();
        // The running animator is stored on the view under the anim tag, so the view alone is
        // enough to reach it later.
        view.setTag(R.id.anim, animation);
    }

    @Override
    public void onDestroyView() {
        // All square views leave the grid and the array is dropped, so anything that indexes cells
        // must wait until onCreate allocates it again.
        boardLayout.removeAllViews();
        cells = null;
        super.onDestroyView();
    }
}
