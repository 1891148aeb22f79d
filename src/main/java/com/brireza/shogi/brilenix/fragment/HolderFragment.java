/*
 * Displays seven slots for pieces in hand, each an ImageView with a count TextView, kept in
 * ascending order of piece kind with the empty slots packed at the end. onInflate reads the layout
 * attributes that decide whether slots answer taps and whether the count text is turned upside
 * down, and onAttach takes the activity as HolderListener. onCreateView then copies those three
 * values into each PieceHolder it builds, so they must be set before it runs. updateHolder is the
 * one place contents change: a count of zero removes a kind, and any other count adds it or
 * updates its number.
 */
package com.brireza.shogi.brilenix.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.Styleables;
import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.util.BoardMetrics;

/**
 * Activities that contain this fragment must implement the
 * {@link HolderFragment.HolderListener} interface
 * to handle interaction events.
 */
public class HolderFragment extends BaseFragment {

    /**
     * One slot: the piece image, its count text, and the kind it holds, where kind 0 means empty.
     * The image tag always carries the drawable resource id being shown, because reset, copyFrom
     * and updateHolder set tag and image together; copyFrom depends on that tag.
     */
    public static final class PieceHolder {

        public int pieceType;
        public ImageView image;
        TextView countText;
        /**
         * Fixed per slot; updateHolder uses it to decide whether a filled slot's image is enabled.
         */
        final boolean clickable;

        public PieceHolder(ImageView image,
                           int cellWidth,
                           int cellHeight,
                           TextView countText,
                           final boolean clickable,
                           boolean rotates,
                           final HolderListener listener) {

            this.clickable = clickable;

            this.image = image;
            // The size is written into the layout params the inflated layout already gave the
            // image, so no new params object is created.
            this.image.getLayoutParams().width = cellWidth;
            this.image.getLayoutParams().height = cellHeight;

            this.countText = countText;

            // The listener reads pieceType when tapped, so after slots shift it reports the kind
            // the slot holds now; an emptied slot is disabled and gets no taps.
            if (clickable) {
                this.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onHolderClicked(PieceHolder.this.pieceType);
                    }
                });
            }
            // The text is set to gravity bottom-left before the 180-degree turn, so on screen it
            // appears at the top-right.
            if (rotates) {
                this.countText.setRotation(180);
                this.countText.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            }

            // Every slot starts empty, disabled and with a valid Integer tag.
            reset();
        }

        /**
         * Empties the slot: cell image, blank count, kind 0, and disabled so taps are ignored.
         */
        public void reset() {
            image.setTag(R.drawable.cell);
            image.setImageResource(R.drawable.cell);
            image.setEnabled(false);

            countText.setText("");

            pieceType = 0;
            image.invalidate();
            countText.invalidate();
        }

        /**
         * Clones drawable, enabled state, count text and kind from src; the drawable comes from
         * src's tag, which its constructor already set, so the Integer cast has a value.
         */
        public void copyFrom(PieceHolder src) {
            int resId = (Integer) src.image.getTag();

            image.setTag(resId);
            image.setImageResource(resId);
            image.setEnabled(src.image.isEnabled());

            countText.setText(src.countText.getText());

            pieceType = src.pieceType;
            image.invalidate();
            countText.invalidate();
        }
    }

    public interface HolderListener {
        void onHolderClicked(int pieceType);
    }

    /**
     * Set in onAttach and handed to each PieceHolder when onCreateView builds it.
     */
    private HolderListener listener;

    /**
     * Set only from the XML attributes in onInflate, which runs only for fragments declared in a
     * layout; both stay false otherwise.
     */
    private boolean clickable;
    private boolean rotates;

    /**
     * Must match the seven holders built by hand in onCreateView, since every loop over holders
     * runs to this bound.
     */
    public static int holderCount = 7;

    /**
     * Filled slots come first in ascending kind order, then the empty slots with kind 0.
     */
    public PieceHolder[] holders;



    public HolderFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /* approximate cell size */
        final Point pieceSize = BoardMetrics.getPieceSize(getContext());

        // The same per-piece size BoardFragment uses, without the margin the board adds around it.
        final int cellWidth = pieceSize.x;
        final int cellHeight = pieceSize.y;

        View view = inflater.inflate(R.layout.fragment_holder, container, false);
        // A fresh array each time the view is created, so all slots start empty and earlier
        // contents are not carried over.
        holders = new PieceHolder[holderCount];

        holders[0] = new PieceHolder(view.findViewById(R.id.piece_holder_1),
                cellWidth,
                cellHeight,
                view.findViewById(R.id.text_piece_holder_1),
                clickable,
                rotates,
                listener);
        holders[1] = new PieceHolder(view.findViewById(R.id.piece_holder_2),
                cellWidth,
                cellHeight,
                view.findViewById(R.id.text_piece_holder_2),
                clickable,
                rotates,
                listener);
        holders[2] = new PieceHolder(view.findViewById(R.id.piece_holder_3),
                cellWidth,
                cellHeight,
                view.findViewById(R.id.text_piece_holder_3),
                clickable,
                rotates,
                listener);
        holders[3] = new PieceHolder(view.findViewById(R.id.piece_holder_4),
                cellWidth,
                cellHeight,
                view.findViewById(R.id.text_piece_holder_4),
                clickable,
                rotates,
                listener);
        holders[4] = new PieceHolder(view.findViewById(R.id.piece_holder_5),
                cellWidth,
                cellHeight,
                view.findViewById(R.id.text_piece_holder_5),
                clickable,
                rotates,
                listener);
        holders[5] = new PieceHolder(view.findViewById(R.id.piece_holder_6),
                cellWidth,
                cellHeight,
                view.findViewById(R.id.text_piece_holder_6),
                clickable,
                rotates,
                listener);
        holders[6] = new PieceHolder(view.findViewById(R.id.piece_holder_7),
                cellWidth,
                cellHeight,
                view.findViewById(R.id.text_piece_holder_7),
                clickable,
                rotates,
                listener);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement HolderListener; otherwise attaching fails with a
            // ClassCastException that names the context.
            listener = (HolderListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onInflate(
            Context context, AttributeSet attributeSet, Bundle savedInstanceState) {
        super.onInflate(context, attributeSet, savedInstanceState);

        // onInflate is the hook that receives the fragment tag's XML attributes; the TypedArray is
        // recycled once both values are read.
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, Styleables.Attrs.HolderFragment);
        // 0: clickable, 1: rotates
        clickable = attributes.getBoolean(0, false);
        rotates = attributes.getBoolean(1, false);
        Logger.debug("mIsClickable = " + clickable + ", " + "rotates = " + rotates);
        attributes.recycle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Keeps holders sorted and packed. A count of zero removes the kind by shifting later slots
     * left and resetting the last one, and nothing changes if the kind is absent. Otherwise a slot
     * that already holds the kind gets the new count; if there is none, the first empty or
     * higher-kind slot takes the new kind after everything from there shifts right, which drops
     * the last slot's contents.
     */
    public void updateHolder(int pieceKind, int count) {
        /* 持ち駒から削除 */
        if (count == 0) {
            // Example: for slots [1,3,5,0,...] and kind 3, the match is at 1. Slots 2 to 6 copy
            // into 1 to 5, giving [1,5,0,0,...], and slot 6 is then reset.
            for (int j = 0; j < holderCount; ++j) {
                if (holders[j].pieceType == pieceKind) {
                    int i = j;
                    for (++j; j < holderCount; ++j) {
                        holders[i++].copyFrom(holders[j]);
                    }
                    holders[holderCount - 1].reset();
                    break;
                }
            }
            return;
        }
        /* 持ち駒を追加、または、数量を更新 */
        for (int i = 0; i < holderCount; ++i) {
            int pt = holders[i].pieceType;
            // Because the slots are ascending and packed, the first slot that is empty or holds a
            // larger kind is where a missing kind belongs.
            if (pt == pieceKind) {
                //同じ種類のデータが見つかった
                PieceHolder h = holders[i];

                // Only the text changes; image, kind and enabled state stay as they were.
                h.countText.setText(String.valueOf(count));
                h.countText.invalidate();

                break;
            } else if (pt == 0 || pt > pieceKind) {
                //同じ種類のデータはない。
                for (int j = holderCount - 1; j != i; --j) {
                    // Example: for slots [1,5,0,...] and kind 3 with count 2, i is 1. Slots 6 down
                    // to 2 copy from their left neighbours, giving [1,5,5,0,...], and slot 1 is
                    // then rewritten as kind 3 with count 2.
                    holders[j].copyFrom(holders[j - 1]);
                }
                // After the shift this slot still shows its old contents, and every field of it is
                // overwritten below.
                PieceHolder h = holders[i];
                int resId;
                switch (pieceKind) {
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
                        // Kinds outside 1 to 14 store -1 as the drawable id and tag, and copyFrom
                        // later carries that value along.
                        resId = -1;
                        break;
                }
                h.image.setTag(resId);
                h.image.setImageResource(resId);
                // Enabled only for clickable holders; reset disables the slot again when it
                // empties.
                h.image.setEnabled(h.clickable);
                h.countText.setText(String.valueOf(count));
                h.pieceType = pieceKind;

                h.image.invalidate();
                h.countText.invalidate();
                break;
            }
        }
    }
}
