/*
 * Turns a free-text search string into a greenDAO where condition on content items. Each search
 * term is matched with LIKE against the item's three text fields, its comments, the comment
 * authors, the titles of its collections and the item's own actor. addFilterConditions normalises
 * the text and then calls processTextByComponent. That method works recursively from left to right
 * over word sequences, quoted phrases and the AND keyword, and carries the condition built so far
 * until it reaches the end. addFilterConditions must run before build(), and keywordCount is reset
 * on each call.
 */
package me.digi.app.database;

import me.digi.app.database.entity.Actor;
import me.digi.app.database.entity.ActorDao;
import me.digi.app.database.entity.Collection;
import me.digi.app.database.entity.CollectionDao;
import me.digi.app.database.entity.Comment;
import me.digi.app.database.entity.CommentDao;
import me.digi.app.database.entity.ContentItem;
import me.digi.app.database.entity.ContentItemDao;
import me.digi.app.database.entity.JoinCollectionWithContentItems;
import me.digi.app.database.entity.JoinCollectionWithContentItemsDao;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class KeywordQueryBuilder {

    private static final String SPEECH_MARK = "\"";
    private static final String AND = "AND";

    /**
     * This builder is shared by all terms: it receives every left join that filterForSingleWord
     * adds and at most one where condition per addFilterConditions call.
     */
    private final QueryBuilder<ContentItem> queryBuilder;
    private String searchText;
    private int keywordCount;

    public enum Component {
        WORD_SEQUENCE,
        PHRASE,
        AND,
        END
    }

    public KeywordQueryBuilder(QueryBuilder<ContentItem> contentItemQueryBuilder) {
        this.queryBuilder = contentItemQueryBuilder;
    }

    public void addFilterConditions(String inputString) {
        // Commas outside quotes become spaces, so a,b gives two words, while a comma inside a
        // quoted phrase stays part of that phrase.
        searchText = replaceCharWhenNotInPhrase(',', " ", inputString).trim();
        keywordCount = 0;

        // When the number of quote marks is odd, no parsing happens and the whole trimmed text is
        // matched as one literal term, quotes included.
        if (isValidFormat(searchText)) {
            processTextByComponent(0, null, false);
        } else {
            queryBuilder.where(filterForSingleWord(searchText, false));
        }

    }

    private boolean isValidFormat(String inputString) {
        return (StringUtils.countMatches(inputString, SPEECH_MARK) % 2 == 0);
    }

    /**
     * Worked trace for cat dog AND "red fox" (21 characters). At 0 the word sequence cat dog gives
     * (cat OR dog). At 8 the AND moves on to 11 and sets the AND mode. At 11 the phrase between
     * the quotes at 12 and 20 gives red fox, which is ANDed with the earlier condition. At 21 END
     * is reached and the combined condition is applied.
     */
    private void processTextByComponent(int componentStartIndex, WhereCondition lastCondition, boolean lastConditionWasAnd) {

        switch (nextComponentType(componentStartIndex)) {
            case WORD_SEQUENCE: {
                int componentEndIndex = endOfWordSequence(componentStartIndex);
                String wordSequence = searchText.substring(componentStartIndex, componentEndIndex + 1).trim();
                WhereCondition nextCondition = filterForWordSequence(wordSequence.split("\\s+"));
                // The new component is joined to everything built so far. AND is used only when
                // the previous component was the AND keyword, otherwise OR, so grouping runs from
                // the left: a b AND c gives c AND (a OR b).
                nextCondition = (lastCondition == null)
                        ? nextCondition
                        : (lastConditionWasAnd)
                        ? queryBuilder.and(nextCondition, lastCondition)
                        : queryBuilder.or(nextCondition, lastCondition);
                processTextByComponent(componentEndIndex + 1, nextCondition, false);
                break;
            }
            case PHRASE: {
                String speechMark = SPEECH_MARK;
                int openIndex = searchText.indexOf(speechMark, componentStartIndex);
                int closeIndex = speechClose(openIndex, searchText);
                // An empty pair "" gives no term, and the walk goes on after it with the earlier
                // condition.
                if (closeIndex - openIndex > 1) {
                    WhereCondition nextCondition = filterForSingleWord(searchText.substring(openIndex+1, closeIndex), true);
                    nextCondition = (lastCondition == null) ? nextCondition : (lastConditionWasAnd) ? queryBuilder.and(nextCondition, lastCondition) : queryBuilder.or(nextCondition, lastCondition);
                    processTextByComponent(closeIndex + 1, nextCondition, false);
                } else {
                    processTextByComponent(closeIndex + 1, lastCondition, false);
                }
                break;
            }
            case AND: {
                // A plain indexOf is enough here, because nextComponentType found this AND at the
                // start of the trimmed remainder, so only whitespace lies before it.
                processTextByComponent(searchText.indexOf(AND, componentStartIndex) + AND.length(), lastCondition, true);
                break;
            }
            case END: {
                // Empty input, or input made only of empty phrases, adds no where clause, so the
                // query stays unfiltered.
                if (lastCondition != null) {
                    queryBuilder.where(lastCondition);
                }
                break;
            }
        }

    }

    private Component nextComponentType(int currentIndex) {
        if (currentIndex >= searchText.length()) {
            return Component.END;
        }

        // Leading spaces are trimmed only for this test. The start index itself does not move; the
        // word-sequence and phrase cases skip those spaces themselves.
        String remainingText = searchText.substring(currentIndex).trim();
        int andIndex = indexOfAndKeyword(remainingText, 0);
        if (andIndex == 0) {
            return Component.AND;
        } else if (!remainingText.substring(0,1).equals(SPEECH_MARK) || speechClose(0, remainingText) == -1) {
            return Component.WORD_SEQUENCE;
        } else {
            return Component.PHRASE;
        }

    }

    private int endOfWordSequence(int startIndex) {
        int wordSequenceEndIndex;
        if (startIndex >= searchText.length() - 1) {
            wordSequenceEndIndex = searchText.length();
        } else {
            int indexOfAnd = indexOfAndKeyword(searchText, startIndex);
            int indexOfSpeech = searchText.indexOf(SPEECH_MARK, startIndex);
            if (indexOfAnd == -1 && indexOfSpeech == -1) {
                wordSequenceEndIndex = searchText.length();
            } else {
                if (indexOfAnd == -1 || indexOfSpeech == -1) {
                    wordSequenceEndIndex = (indexOfAnd != -1) ? indexOfAnd : indexOfSpeech;
                } else {
                    wordSequenceEndIndex = Math.min(indexOfAnd, indexOfSpeech);
                }
            }
        }
        // The result is the inclusive index of the sequence's last character, which is why callers
        // use +1. In cat dog AND x the AND at 8 gives 7.
        wordSequenceEndIndex--;
        return wordSequenceEndIndex;
    }

    /**
     * Gives the index of the next AND that stands as a word of its own, or -1 when there is none.
     */
    private int indexOfAndKeyword(String text, int fromIndex) {
        // The match is case-sensitive and must stand as its own word. In BAND AND x the match
        // inside BAND is rejected because B comes before it, and the one at 5 is returned. A
        // lowercase and is treated as an ordinary search word.
        int index = text.indexOf(AND, fromIndex);
        while (index != -1) {
            int after = index + AND.length();
            boolean startsWord = index == 0 || !Character.isLetterOrDigit(text.charAt(index - 1));
            boolean endsWord = after >= text.length() || !Character.isLetterOrDigit(text.charAt(after));
            if (startsWord && endsWord) {
                return index;
            }
            index = text.indexOf(AND, index + 1);
        }
        return -1;
    }

    private int speechClose(int openSpeechMarkIndex, String searchText) {
        // Returns -1 when the given position is not a quote mark, or when no later quote exists.
        if (!searchText.substring(openSpeechMarkIndex, openSpeechMarkIndex+1).equals(SPEECH_MARK)) {
            return -1;
        }
        return searchText.indexOf(SPEECH_MARK, openSpeechMarkIndex+1);
    }

    private String replaceCharWhenNotInPhrase(final char charToReplace, final String replaceWith, final String inputString) {
        final String speechMark = String.valueOf(charToReplace);
        final StringBuilder text = new StringBuilder(inputString);

        if (me.digi.app.util.StringUtils.isEmpty(inputString)) {
            return text.toString();
        }

        int insertOffset = 0;
        for (int i = 0; i < inputString.length(); i++) {

            if (inputString.subSequence(i, i + 1).equals(speechMark) && !charInPhrase(i, inputString)) {
                text.replace(i + insertOffset, i + insertOffset + 1, replaceWith);
                // The offset keeps builder positions in step with input positions when the
                // replacement has a different length; for a comma replaced by a space it stays 0.
                insertOffset += replaceWith.length() - 1;
            }
        }

        return text.toString();
    }

    private boolean charInPhrase(int charIndex, String inputString) {
        if (charIndex > inputString.length()-1) {
            return false;
        }
        final String sbStart = (charIndex > 0) ? inputString.substring(0,charIndex) : "";
        final String sbEnd = (charIndex < inputString.length()-1) ? inputString.substring(charIndex+1) : "";
        final int startNumberOfSpeechMarks = StringUtils.countMatches(sbStart, SPEECH_MARK);
        final int endNumberOfSpeechMarks = StringUtils.countMatches(sbEnd, SPEECH_MARK);
        // A character counts as inside a phrase only when quotes occur both before and after it
        // and at least one of the two counts is odd. In "a,b" the comma has 1 before and 1 after,
        // so it is inside; in a,"b" it has 0 before, so it is not.
        return !(startNumberOfSpeechMarks == 0 || endNumberOfSpeechMarks == 0 || startNumberOfSpeechMarks % 2 == 0 && endNumberOfSpeechMarks % 2 == 0);
    }

    private WhereCondition filterForWordSequence(String[] terms) {
        WhereCondition condition = filterForSingleWord(terms[0], false);
        for (int i = 1; i < terms.length; i++) {
            condition = queryBuilder.or(condition, filterForSingleWord(terms[i], false));
        }
        return condition;
    }

    private WhereCondition filterForSingleWord(String term, boolean isPhrase) {
        // Incremented once for each term, including phrases and the unbalanced-quote fallback.
        keywordCount++;

        String searchTerm = "%"
                + ((isPhrase) ? term : term.trim())
                + "%";

        // The conditions nest outward, so the final result is: item actor name or alias, OR
        // collection title, OR comment actor name or alias, OR comment text, OR Text1, Text2 or
        // Text3.
        WhereCondition descriptionCondition = queryBuilder.or(ContentItemDao.Properties.Text1.like(searchTerm),
                ContentItemDao.Properties.Text2.like(searchTerm),
                ContentItemDao.Properties.Text3.like(searchTerm));

        // Each call adds four new left joins to the shared builder, so n terms bring 4n joins.
        // Being left joins, they still let an item with no comments, collections or actor row
        // match on its own text fields.
        Join commentQueryBuilder = queryBuilder.leftJoin(Comment.class, CommentDao.Properties.ContentItemId);
        WhereCondition commentCondition = commentQueryBuilder.or(CommentDao.Properties.Text.like(searchTerm),
                descriptionCondition);

        Join commentActorJoin = queryBuilder.leftJoin(commentQueryBuilder, CommentDao.Properties.ActorId, Actor.class,  ActorDao.Properties.Id);
        WhereCondition commentActorCondition = commentActorJoin.or(ActorDao.Properties.Name.like(searchTerm),
                ActorDao.Properties.Alias.like(searchTerm),
                commentCondition);

        Join collectionQueryBuilder = queryBuilder.leftJoin(JoinCollectionWithContentItems.class, JoinCollectionWithContentItemsDao.Properties.ContentItemId);
        Join collectionTitleJoin = queryBuilder.leftJoin(collectionQueryBuilder, JoinCollectionWithContentItemsDao.Properties.CollectionId, Collection.class, CollectionDao.Properties.Id);
        WhereCondition collectionCondition = collectionTitleJoin.or(CollectionDao.Properties.Title.like(searchTerm),
                commentActorCondition);

        Join actorJoin = queryBuilder.leftJoin(ContentItemDao.Properties.ActorId, Actor.class, ActorDao.Properties.Id);
        return actorJoin.or(ActorDao.Properties.Name.like(searchTerm),
                ActorDao.Properties.Alias.like(searchTerm),
                collectionCondition);
    }

    public int getKeywordCount() {
        return keywordCount;
    }

    public Query<ContentItem> build() {
        return queryBuilder.build();
    }

}
