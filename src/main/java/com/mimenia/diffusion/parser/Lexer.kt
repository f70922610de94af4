/*
 * Turns a weighted prompt string into a tree of nodes and writes the tree back out as text.
 * lexerPromptString scans characters into (TokenType, text) pairs. buildSyntaxTree then takes that
 * list from the front, recursing once per bracket pair, and appends nodes to the parent it is
 * given: a WeightNodeMultiple for each bracket pair, a plain Node wrapping a WeightNode for each
 * identifier with an optional ':number', and a LoraNode for each angle-bracket tag.
 * syntaxTreeToString walks the children back into comma-joined text. main runs these three steps
 * in that order on one sample and prints each stage.
 */
package com.mimenia.diffusion.parser

/**
 * Sample prompts for trying the lexer and parser; main runs only example1.
 */
val example1 = """
((top quality,8k wallpaper)),(masterpiece,best quality:1.2),(high_resolution:1.2),(ultra details:1.2),extreme quality,sharp focus,(bright colors),
1girl,sitting chair,M-legs,from the ground,low angle,(perspective:1.2),
blue eyes,long hair,(single braid: 1.2),(detailed face:1.2),
<lora:gyaru_grin_v1.0:1.2>,smiley face, grin,looking at viewer,
natural skin texture,(highly detailed skin:1.3),(light diffraction on skin:1.1),(glossy skin:1.1),
(perfect anatomy:0.6),completely nude,slit pussy,clitoris,(cameltoe:1.1),
school uniform,nipple slip,pull up shirt,(pussy touching:1.3),contrapposto pose,spread legs,
in school,(classroom:1.1),
(detailed background),
(cinematic lighting),(perfect lighting:1.2),best shadow,
(depth of field:2.2),(dynamic angle:1.3),fisheye,from behind,ass up,
<lyco:ShinyOiledSkin_v20-LyCORIS:0.3>,
<lora:m99_labiaplasty_pussy_2:0.4>,
<lora:breastsizeslideroffset:0.8>,
<lora:weight_slider_v2:-1.3>,
<lora:emotion_happy_slider_v1:1.2>,
<lora:detail_slider_v4:1.2>
""".trimIndent()
val example2 = "(pussy touching:1.9)"
val example3 = "(pussy touching:1.9),(art),art2"
val example4 = "(pussy touching,pee:1.9),(art),art2,<lora:detail_slider_v4:1.2>"
val example5 = "(pussy touching,pee:1.9)"
val example6 = "((top quality,8k wallpaper))"
val example7 = "(top quality,8k wallpaper),(masterpiece,best quality:1.2)"
val example8 = """
((top quality,8k wallpaper)),(masterpiece,best quality:1.2),(high_resolution:1.2),(ultra details:1.2),extreme quality,sharp focus,(bright colors),
1girl,sitting chair,M-legs,from the ground,low angle,(perspective:1.2),
blue eyes,long hair,(single braid: 1.2)
""".trimIndent()
val example9 = """<lyco:ShinyOiledSkin_v20LyCORIS:0.3>"""
val example10 =
    """(single braid: 1.2),(detailed face:1.2),<lora:gyaru_grin_v10:1.2>,smiley face,grin,looking at viewer,natural skin texture,(highly detailed skin:1.3),(light diffraction on skin:1.1),(glossy skin:1.1),(perfect anatomy:0.6),completely nude,slit pussy,clitoris,(cameltoe:1.1),school uniform,nipple slip,pull up shirt,(pussy touching:1.3),contrapposto pose,spread legs,in school,(classroom:1.1),(detailed background),(cinematic lighting),(perfect lighting:1.2),best shadow,(depth of field:2.2),(dynamic angle:1.3),fisheye,from behind,ass up,<lyco:ShinyOiledSkin_v20LyCORIS:0.3>,<lora:m99_labiaplasty_pussy_2:0.4>,<lora:breastsizeslideroffset:0.8>,<lora:weight_slider_v2:1.3>,<lora:emotion_happy_slider_v1:1.2>,<lora:detail_slider_v4:1.2>"""
val example11 =
    """watce, An F1 car racing along the track made of watce, water trails behind due to the speed, stunning visual image of speed and power, <lora:watce-sdxl:1>, dynamic, cinematic, masterpiece, intricate, hdr."""
val example12 =
    """(best quality, masterpiece, colorful, dynamic angle, highest detailed)upper body photo, fashion photography of cute succubus girl, gothic, large demon red wings (high resolution textures), long green hair, (abstract art), half demon, crimson cat iris, cat eyes, vampire very long fangs, (intricate details, hyperdetailed:1.15), detailed, moonlight passing through hair, (official art, extreme detailed, highest detailed), HDR+"""
val example13 =
    """((nude)), a woman standing in private beach, (from front:1.4), looking at the viewer, summer, day time, (sea scape:1.2), clear sky, clear water, ((masterpiece:1.2)), ((best quality:1.2)), ((intricate detailed)), ((Hyperrealistic)), absurd res, perspective, dynamic angle, highly detailed, no one else, solo, 1girl, single focus, blush, (pureerosface_v1),  (brown medium hair:1.4), straight hair, (blue eyes:1.4), perfect eyes, beautiful detailed eyes, symmetrical eyes, seductive eyes, (shy face), seductive face, sweating face, beautiful breasts, large breasts, ((vivid pink nipples)), perfect slim body, slim waist, perfect hands, mature woman, tempting, detailed fingers, perfect slim body, perfect legs, long legs, slim legs, slim waist, curvy body, perfect model slim body, bokeh, UHD, HDR, RAW photo, ray tracing, 8k, cinematic lighting, (blurry background:1.2), detailed background, (gorgeous beautiful 26 age years old sexy model style slender japanese women:0.6), white skin, (realistic white skin), beautiful white skin, sharp focus, realistic human white skin texture, (glossy white skin:1.2), (pink glossy lip:1.2), <lora:GoodHands-beta2:0.6>, SkinDetail, windy, (floating hair), toned, tall female, <lora:toned-v1-5:0.8>, (naked:1.2), pink small areolas, perfect areolas, pink small nipples, pink perfect nipples, (pink glossy pussy:1.2), cleavage, cowboy shot, portrait, face closeup, face focus, nsfw, smile, grin , <lora:sweetyMixGirl_V2:0.8>"""
/**
 * The Kotlin escape leaves one backslash before each bracket in the string, so the lexer keeps
 * those brackets inside a single identifier.
 */
val example14 =
    "(pussy touching,pee:1.9),amiya \\(arknights\\),(art),art2,<lora:detail_slider_v4:1.2>"
val example15 = """
(ultra realistic,32k, masterpiece:1.2),(high detailed skin:1.1),( high quality:1.1),
nsfw,
twenty-something, svelte, indigenous peoples of the america, golden eyes, hawk-like nose, receding jaw, plump cheeks, , silver blonde cornrows hair, hope,,
wearing Striped sweater, plaid skirt, and ankle boots,
(looking at viewer, standing, crossed legs, from behind:1.1),
transom window
cheerful and lively,
hyperrealism,
blurred desaturated bokeh background,
soothing tones,
muted colors,
high contrast,
natural skin texture,
soft light,
sharp,
artistic photoshoot,
<lora:crown_braid-1.0:0.8>
""".trimIndent()
val example16 =
    """(masterpiece:1.2),best quality,PIXIV,
multiple girls,japanese clothes,2girls,hair ornament,kimono,blue eyes,blonde hair,sash,brown hair,obi,smile,arrow (projectile),open mouth,outdoors,:d,holding,hair flower,floral print,looking at viewer,flower,hair between eyes,bangs,print kimono,hamaya,fur collar,wide sleeves,blue kimono,long sleeves,long hair,waving,blush,x hair ornament,new year,bag,holding arrow,ema,snowing,snow,blurry,red flower,kinchaku,holding bag,sidelocks,hand up,signature,fur trim,furisode,standing,day,handbag,depth of field,torii,pouch,
<lora:happy new year_20240102112354-000018:0.8>"""
val example17 = "(top quality,8k wallpaper),(masterpiece,best quality:1)"
val example18 =
    "((masterpiece)),best quality, ((illustration)),original,extremely detailed wallpaper,(((beijing opera))), (sketch),(wash painting),((color splashing)),((ink splashing)),((((dyeing)))),((Chinese painting)),((colorful)),(beautiful and delicate mountain),(solo),(Fantasy creatures),((Chinese white tiger)),(solo;1.8),Black markings,(white tiger),((solo)),beautiful and delicate golden eyes,Huge claws,Big and strong,Diabolical,Tyrannica,(mountains)"
val example19 =
    "{masterpiece},{best quality},{1girl},Amazing,beautiful detailed eyes,finely detail,Depth of field,extremely detailed CG,original, extremely detailed wallpaper,loli,white_hair,magic_circle,cat_ears,long_hair,white_hair/yellow_eyes,wand,pentagram,clock, {masterpiece},{best quality},{1girl},Amazing,beautiful detailed eyes,finely detail,Depth of field,extremely detailed CG,original, extremely detailed wallpaper,loli, white_hair"

/**
 * Splits a prompt into tokens by consuming it from the front. Characters that start no token are
 * dropped silently, one at a time. This covers spaces before a word, line breaks, braces, slashes,
 * ';', '+' and a '-' before a number that is not a weight. So "{a}" lexes the same as "a".
 */
fun lexerPromptString(raw: String): MutableList<Pair<TokenType, String>> {
    val tokens = mutableListOf<Pair<TokenType, String>>()
    // Each branch slices off what it consumed, so every pass looks only at the first remaining
    // character. The loop ends when nothing is left.
    var prompt = raw
    while (prompt.isNotEmpty()) {
        when (val char = prompt.first()) {
            '(' -> {
                tokens.add(TokenType.LEFT_BRACKET to "(")
                prompt = prompt.slice(1 until prompt.length)
            }

            ')' -> {
                tokens.add(TokenType.RIGHT_BRACKET to ")")
                prompt = prompt.slice(1 until prompt.length)
            }

            ',' -> {
                // A ',' is tagged SEMICOLON, and buildSyntaxTree treats that token as the
                // separator between items.
                tokens.add(TokenType.SEMICOLON to ",")
                prompt = prompt.slice(1 until prompt.length)
            }

            ':' -> {
                // After a colon, only digits, '.', spaces and a leading '-' are collected. "a:1.2"
                // gives NUMBER "1.2", ": 1.2" gives NUMBER " 1.2" with the space kept and ":-1.3"
                // gives NUMBER "-1.3". "lora:name" gives no NUMBER, so the name is lexed next as an
                // identifier.
                tokens.add(TokenType.COLON to ":")
                prompt = prompt.slice(1 until prompt.length)
                var number = ""
                for (i in prompt.indices) {
                    val char = prompt[i]
                    // A '-' is accepted only while nothing but spaces has been collected, so only
                    // a leading minus counts. Spaces are accepted anywhere, so "1.2 " keeps its
                    // trailing space; toFloat later parses through Float.parseFloat, which trims
                    // them.
                    if (char.isDigit() || char == '.' || char == ' ' || (char == '-' && number.isBlank())) {
                        number += char
                    } else {
                        // Every accepted character was appended, so this prefix equals what was
                        // collected. If the loop runs off the end, number already holds the whole
                        // rest.
                        number = prompt.substring(0, i)
                        break
                    }
                }
                // With nothing but spaces collected, the text after the colon is left for the next
                // pass.
                if (number.isNotBlank()) {
                    tokens.add(TokenType.NUMBER to number)
                    // Slicing by number.length removes exactly the characters that went into the
                    // token.
                    prompt = prompt.slice(number.length until prompt.length)
                }
            }

            '<' -> {
                tokens.add(TokenType.LEFT_ANGLE_BRACKET to "<")
                prompt = prompt.slice(1 until prompt.length)
            }

            '>' -> {
                tokens.add(TokenType.RIGHT_ANGLE_BRACKET to ">")
                prompt = prompt.slice(1 until prompt.length)
            }

            else -> {
                when {

                    // A run that starts with a digit also takes letters and spaces, so "8k
                    // wallpaper" becomes one IDENTIFIER, not a NUMBER. It stops at ',', ':',
                    // brackets, '_' or '-'. For example, "1_x" gives IDENTIFIER "1", the '_' is
                    // then dropped and "x" is lexed next.
                    prompt.first().isDigit() -> {
                        // DIGITS
                        var number = ""
                        for (i in prompt.indices) {
                            val char = prompt[i]
                            if (char.isDigit() || char == '.' || char.isLetter() || char == ' ') {
                                number += char
                            } else {
                                number = prompt.substring(0, i)
                                break
                            }
                        }
                        tokens.add(TokenType.IDENTIFIER to number)
                        prompt = prompt.slice(number.length until prompt.length)
                    }

                    prompt.first().isLetter() -> {
                        // LETTERS
                        var letter = ""
                        val string = prompt
                        var i = 0
                        var escape = false
                        while (i < string.length) {
                            val char = string[i]
                            // A word run takes letters, digits, '_', ' ', '.' and '-', so spaces
                            // inside a phrase and trailing spaces before ',' stay in the
                            // identifier. Leading spaces never get here, because the fallback
                            // branch drops them first.
                            if (char.isLetter() || char == '_' || char == ' ' || char.isDigit() || char == '.' || char == '-') {
                                letter += char
                            } else if (char == '\\') {
                                // escape
                                escape = true
                            } else if (escape) {
                                letter += char
                                escape = false
                            } else {
                                break
                            }
                            i++
                        }
                        tokens.add(TokenType.IDENTIFIER to letter)
                        // i counts the skipped backslashes as well, so the slice uses i rather
                        // than letter.length.
                        prompt = prompt.slice(i until prompt.length)
                    }

                    else -> {
                        // Any character that starts no token is discarded here.
                        prompt = prompt.slice(1 until prompt.length)
                    }


                }
            }
        }

    }

    return tokens
}

/**
 * Takes tokens from the front and appends nodes to parentNode.children, then returns that same
 * parentNode. Bracket contents are built by a recursive call on the slice between the brackets. An
 * identifier that is followed by anything other than ',' hands the whole remaining list to a
 * recursive call under its own node.
 */
fun buildSyntaxTree(tokens: List<Pair<TokenType, String>>, parentNode: Node): Node {
    var tokens = tokens
    while (tokens.isNotEmpty()) {
        // Prints the remaining token text on every pass, so each call writes to standard output.
        println(tokens.map { it.second }.joinToString(""))
        println("-------------------------------------------------------")
        when (tokens.first().first) {
            // Finds the matching ')' by depth counting. The tokens between become a nested
            // WeightNodeMultiple at a fixed 1.1 per level, so "((a))" gives two nested levels.
            // Brackets must balance; a '(' with no match is a syntax error.
            TokenType.LEFT_BRACKET -> {
                var end = -1
                var depth = 0
                var index = 0
                // The first token is the '(', so depth stays at 1 or more until its matching ')'.
                // For "((a),b)", depth goes 1, 2, 1, 1, 1, 0, and end becomes 5.
                for (token in tokens) {
                    if (token.first == TokenType.LEFT_BRACKET) {
                        depth += 1
                    } else if (token.first == TokenType.RIGHT_BRACKET) {
                        depth -= 1
                    }
                    if (depth == 0) {
                        end = index
                        break
                    }
                    index += 1
                }
                if (end == -1) throw Exception("syntax error")
                // Both outer brackets are left out of the slice. An explicit weight inside is kept
                // on the identifier, so "(a:1.2)" becomes WeightNodeMultiple(1.1) holding a
                // WeightNode "a" at 1.2.
                val inside = tokens.slice(1 until end)
                val subNode = WeightNodeMultiple(1.1f)
                parentNode.children += subNode

                buildSyntaxTree(inside, subNode)

                // Parsing resumes right after the matching ')'.
                tokens = tokens.slice((end + 1) until tokens.size)
            }

            // A ')' or ':' can only reach the front of the list when it follows no identifier. For
            // example, "(a):1.2" throws on the colon after the group.
            TokenType.RIGHT_BRACKET -> throw Exception("syntax error")
            TokenType.COLON -> throw Exception("syntax error")
            TokenType.IDENTIFIER -> {
                // Each item gets its own plain Node wrapper. syntaxTreeToString flattens these
                // wrappers, which keeps the comma-joined output the same as the input order.
                val textNode = Node()

                if (tokens.size >= 3
                    && tokens[0].first == TokenType.IDENTIFIER
                    && tokens[1].first == TokenType.COLON
                    && tokens[2].first == TokenType.NUMBER
                ) {
                    // " 1.2" lexed from ": 1.2" still parses, giving weight 1.2.
                    val subNode = WeightNode(tokens[0].second, tokens[2].second.toFloat())
                    textNode.children += subNode
                    tokens = tokens.slice(3 until tokens.size)
                } else if (tokens[0].first == TokenType.IDENTIFIER) {
                    val subNode = WeightNode(tokens[0].second, 1.0f)
                    textNode.children += subNode
                    tokens = tokens.slice(1 until tokens.size)
                }
                if (tokens.isEmpty()) {
                    parentNode.children += textNode

                } else {
                    // A ',' closes the item, and the loop carries on with the next one.
                    if (tokens[0].first == TokenType.SEMICOLON) {
                        parentNode.children += textNode
                        tokens = tokens.slice(1 until tokens.size)
                    } else {
                        // Here the rest of the list is built under this item's node, and the loop
                        // breaks because the recursive call consumed every remaining token. For
                        // example, "a(b),c" gives textNode[a, WeightNodeMultiple[b], textNode[c]],
                        // and it prints back as "a,(b),c". For "a:b", the recursive call starts on
                        // the COLON and throws.
                        buildSyntaxTree(tokens, textNode)
                        parentNode.children += textNode
                        break
                    }

                }
            }


            TokenType.SEMICOLON -> {
                // Repeated commas such as ",," produce no empty item.
                tokens = tokens.slice(1 until tokens.size)
            }

            TokenType.NUMBER -> {
                tokens = tokens.slice(1 until tokens.size)
            }

            // A lora tag runs to the first '>' with no nesting. The slice must read IDENTIFIER,
            // COLON, IDENTIFIER, COLON, NUMBER, with index 2 as the name and index 4 as the
            // weight; with no weight it is 1. The leading tag word is not stored. A tag with no
            // '>' is a syntax error; any other shape throws on indexing or toFloat.
            TokenType.LEFT_ANGLE_BRACKET -> {
                var end = -1
                var index = 0
                for (token in tokens) {
                    if (token.first == TokenType.RIGHT_ANGLE_BRACKET) {
                        end = index
                        break
                    }
                    index += 1
                }
                if (end == -1) throw Exception("syntax error")
                val inside = tokens.slice(1 until end)
                // For "<lora:x:0.8>", inside is [lora, :, x, :, 0.8], giving name "x" and weight
                // 0.8. The tag word is dropped, so a "<lyco:X:0.3>" tag is printed back as
                // "<lora:X:0.3>".
                val loraNode = LoraNode(inside[2].second, inside.getOrNull(4)?.second?.toFloat() ?: 1f)
                parentNode.children += loraNode
                tokens = tokens.slice((end + 1) until tokens.size)
            }

            TokenType.RIGHT_ANGLE_BRACKET -> throw Exception("syntax error")

            else -> {
                // Only KEYWORD tokens can land here, and lexerPromptString never produces them.
                tokens = tokens.slice(1 until tokens.size)
            }
        }
    }
    return parentNode
}

/**
 * Rebuilds text recursively. A group is wrapped in "(...)" without its 1.1 weight, and a plain
 * Node is flattened into its parent's list. For example, "(a:1.2),b" comes back as "(a:1.2),b",
 * while "(single braid: 1.2)" comes back as "(single braid:1.2)".
 */
fun syntaxTreeToString(node: Node): String {
    var result = ""
    val children = mutableListOf<String>()
    node.children.forEach {
        if (it is WeightNodeMultiple) {
            children.add("(" + syntaxTreeToString(it) + ")")
        } else if (it is WeightNode) {
            // A weight of 1.0 is left out, so "x:1" prints back as just "x". Other weights use
            // Float's own text, such as "1.2" or "-1.3".
            if (it.weight == 1f) {
                children.add(it.ident)
            } else {
                children.add("""${it.ident}:${it.weight}""")
            }
        } else if (it is LoraNode) {
            children.add("""<lora:${it.ident}:${it.weight}>""")

        } else {
            children.add(syntaxTreeToString(it))
        }
    }
    // Items are joined with "," and no space. Spaces that came before a word were already dropped
    // by the lexer; spaces after a word stay inside the identifier.
    result += children.joinToString(",")
    return result
}

val localTestJsonPath = "/Users/example/Temp/sd-webui-oldsix-prompt/random/random1.json"
fun main() {
    // Runs the full round trip on one sample: tokens, then tree, then text, printing each stage.
    val tokens = lexerPromptString(example1)
    tokens.forEach {
        println(it)
    }
    // A fresh root is needed because buildSyntaxTree adds to the node it receives rather than
    // making its own.
    val parentNode = Node()
    val node = buildSyntaxTree(tokens, parentNode)
    // Node overrides no toString, so this prints the default object text.
    println(node)
    val result = syntaxTreeToString(node)
    println(result)
}
